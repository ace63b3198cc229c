/*
 * Draws a ruler of percentage tick marks, stepCount on each side of the center, spaced evenly out
 * to both edges. Each tick runs from the top down to half the view's height, with its label's
 * baseline at the bottom. Ticks on the left read -stepSize*(i+1)% and ticks on the right read
 * +stepSize*(i+1)%. setSteps stores the configuration and asks for a redraw.
 */
package com.android.core.view.widgets.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.AppResources;

/**
 * This custom view draws a tick mark with a percentage label for each step
 * on both sides of the center, and a 0% mark at the center.
 */
public class StepIndicators extends FrameLayout{

    private Paint paint;
    private int stepCount;
    private int stepSize;


    public StepIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(AppResources.stepIndicatorColor));
        paint.setTextSize(30.0f);
        paint.setStrokeWidth(2.0f);
        paint.setDither(true);

        setWillNotDraw(false);
    }

    public void setSteps(int stepCount, int stepSize){
        this.stepCount = stepCount;
        this.stepSize = stepSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stepCount of zero draws nothing at all, which also prevents a division by zero when
        // stepWidth is computed.
        if(paint != null && stepCount != 0) {

            // draw our step points
            final float stepWidth = (getWidth()/2.0f) / stepCount;
            // Example: with width 400, stepCount 2 and stepSize 10, stepWidth is 100. The left
            // ticks fall at 100 (-10%) and 0 (-20%), and the right ticks at 300 (10%) and 400
            // (20%).
            for(int i = 0; i < stepCount;i++) {
                // The outermost tick on the left sits at x = 0, so its label is left-aligned to
                // keep the text inside the view.
                if (i == stepCount - 1) {
                    paint.setTextAlign(Paint.Align.LEFT);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                }

                // lets draw 2 indicator markers for each side
                final float fromCenterX =  (getWidth()/2.0f) - (stepWidth * (i + 1));

                canvas.drawLine(fromCenterX, 0, fromCenterX, getHeight() / 2.0f, paint);
                canvas.drawText("-"+stepSize * (i + 1) + "%", fromCenterX , getHeight(), paint);

                // draw the matching tick on the right side

                if(i == (stepCount - 1))
                    paint.setTextAlign(Paint.Align.RIGHT);
                else
                    paint.setTextAlign(Paint.Align.CENTER);

                // The outermost tick on the right sits at the full width, so its label is
                // right-aligned and ends at the edge.
                final float toCenterX = (getWidth()/2.0f) + (stepWidth * (i + 1));
                canvas.drawLine(toCenterX, 0, toCenterX, getHeight() / 2.0f, paint);
                canvas.drawText((stepSize * (i + 1))+"%", toCenterX , getHeight(), paint);
            }

            // draw the center
            paint.setTextAlign(Paint.Align.CENTER);
            // The alignment is set back to CENTER first because the last loop pass leaves it at
            // RIGHT.
            canvas.drawLine(getWidth()/2.0f,0,getWidth()/2.0f, getHeight() / 2.0f, paint);
            canvas.drawText("0%", getWidth()/2.0f , getHeight(), paint);
        }

        super.onDraw(canvas);
    }
}
