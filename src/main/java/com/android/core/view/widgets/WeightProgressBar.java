/*
 * A horizontal bar that shows "value/max" as text and slides a fill view left so that only the
 * value/max share of the bar's width is visible, tinted with the given color. The value and max
 * are stored so onMeasure can place the fill again whenever the width changes. The child views
 * come from onFinishInflate, which setProgress relies on.
 */
package com.android.core.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.res.R;

public class WeightProgressBar extends RelativeLayout {

    private TextView progressText;
    private View progressFill;
    private float value;
    private float max;

    public WeightProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float value, float max, int color){
        this.value = value;
        this.max = max;

        // Both numbers are cut to whole ints before they are put into the ratio format string.
        progressText.setText(String.format(getContext().getString(R.string.ratio), String.valueOf((int)value), ""+String.valueOf((int)max)));
        // shift the fill to the left so that only the filled fraction of the width stays visible
        float offsetX = -getMeasuredWidth() + ((value * 1.0f) / (max * 1.0f) )* getMeasuredWidth();

        // Only an offset above zero is clamped. Example: with width 200, value 50 and max 100, the
        // offset is -200 + 0.5 * 200 = -100, so half the bar is filled; with value 150 it would be
        // +100, and it becomes 0, which shows a full bar.
        if(offsetX > 0){
            offsetX = 0;
        }
        progressFill.setX( offsetX );
        progressFill.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressText = findViewById(R.id.progress_text);
        progressFill = findViewById(R.id.progress_fill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // position the progress fill based on the current value given
        if(progressFill != null) {
            // setProgress uses the width it sees at the time of the call, so the same math runs
            // again here with the stored value and max once the real measured width is known.
            float offsetX = -getMeasuredWidth() + ((value * 1.0f) / (max * 1.0f)) * getMeasuredWidth();
            if(offsetX > 0){
                offsetX = 0;
            }
            progressFill.setX(offsetX );
        }
    }
}
