package com.android.core.view.widgets.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.res.R;

/**
 * This will draw a line from the center to the thumb.
 */
public class RationFactorSeekBar extends RelativeLayout{

    /**
     * Interface for listening to changes in this custom {@link RationFactorSeekBar}
     */
    public interface ValueChangeListener{
        void onValueChanged(float newValue);
    }
    private ProgressBetweenPoints rangeBar;
    private StepIndicators stepIndicators;

    private View thumb;
    private float progress;

    private int stepCount;
    private int stepSize;
    private ValueChangeListener listener;

    public RationFactorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize(){


    }

    /**
     * With content width 400, stepSize 10 and stepCount 5, centerX is 200 and progress 150 maps to
     * 150 - 100 = 50, times 200 / 50 = 4, giving posX 400, the right end.
     */
    private void positionThumb(int stepSize, int stepCount){
        float centerX = ((getWidth() - (getPaddingStart() + getPaddingEnd())) / 2.0f);
        float posX = ( (progress - 100) * ((centerX ) / (stepSize * stepCount) ) + centerX);
        // The thumb is shifted by half its width so its center sits on posX, offset by the start
        // padding.
        thumb.setX(getPaddingStart() - thumb.getWidth() / 2.0f + posX);
        // now update the rest of the ui in the new position
        updatePosition(posX, centerX);
    }

    /**
     * Update the ui based on a x position, and center position
     * @param thumbCenterPosX x position
     * @param centerRationBar center of this view
     */
    private void updatePosition(float thumbCenterPosX, float centerRationBar){

        // update the range line
        if(thumbCenterPosX > centerRationBar) {
            rangeBar.setRange(centerRationBar, thumbCenterPosX);
        } else {
            rangeBar.setRange(thumbCenterPosX, centerRationBar);
        }

        stepIndicators.setSteps(stepCount, stepSize);

        // now calculate the center value using the position
        final float trackWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        // Inverse of the mapping in positionThumb: posX 400 of width 400 gives 100 * 0.5 + 100 =
        // 150, so progress is reported back as set, subject to float rounding.
        final float newCenterPos = (stepCount + stepCount) * stepSize * ((thumbCenterPosX - trackWidth / 2.0f) / trackWidth) + 100;
        // we know the ratio 100% is always center, so calculate off that
        this.progress = newCenterPos;
        // Fires on every positioning, including programmatic calls to setStepConfig, increment and
        // decrement.
        if(listener != null)
            listener.onValueChanged(newCenterPos);

    }

    /**
     * Progress is not clamped, so repeated steps can move the thumb past either end of the track.
     */
    public void decrement(int value){
        float current = progress;
        setStepConfig(stepCount, stepSize, current - (value));
    }

    public void increment(int value){
        float current = progress;
        setStepConfig(stepCount, stepSize, current + (value));
    }

    /**
     * Posting defers positioning until after layout, when getWidth() is non-zero; a stepSize or
     * stepCount of 0 divides by zero there.
     */
    public void setStepConfig(int stepCount, int stepSize, float currentProgress){
        this.stepCount = stepCount;
        this.stepSize = stepSize;
        this.progress = currentProgress;

        // update the step indicators with the new configuration
        if(stepIndicators != null)
            stepIndicators.setSteps(stepCount, stepSize);

        // this ensure that we will only do this work once the view hierarchy has
        // been created and measured
        post(() -> positionThumb(stepSize, stepCount));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rangeBar = findViewById(R.id.progress_fill);
        stepIndicators = findViewById(R.id.step_indicators);
        thumb = findViewById(R.id.thumb);

        // Applies a configuration set before inflation finished.
        if(stepCount != 0 && stepSize != 0)
            stepIndicators.setSteps(stepCount, stepSize);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }
}
