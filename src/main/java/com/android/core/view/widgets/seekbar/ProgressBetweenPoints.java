package com.android.core.view.widgets.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.AppResources;

/**
 * Custom view that represents a line between 2 points on the screen.
 * This will update and position itself based on a defined start and end point.
 * The start and end points are set by calling {@link #setRange(float, float)}.
 */
public class ProgressBetweenPoints extends FrameLayout{

    private Paint rangePaint;
    private Paint trackPaint;

    private float rangeStart;
    private float rangeEnd;

    public ProgressBetweenPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints(){
        /*
        Initialize our paint that will draw the range line
         */
        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setStyle(Paint.Style.STROKE);
        // Both strokes are 20 pixels wide and centered on the line, so at least 10 pixels of
        // height are needed to show them whole.
        rangePaint.setColor(getResources().getColor(AppResources.rangeColor));
        rangePaint.setStrokeWidth(20);

        /*
        Initialize our paint that will draw the background track line
         */
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(getResources().getColor(AppResources.trackColor));
        trackPaint.setStrokeWidth(20);
        trackPaint.setDither(true);


        // FrameLayout skips onDraw by default; without this call nothing would be drawn.
        setWillNotDraw(false);
    }

    /**
     * Sets the range point on this view. This will set the start and stop points of the
     * 'range' line that we are drawing
     *
     * @param start start point
     * @param end end point
     */
    public void setRange(float start, float end){
        this.rangeStart = start;
        this.rangeEnd = end;

        // request an update of the view
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw our track line
        if(trackPaint != null)
            canvas.drawLine(0, getHeight() / 2.0f , getWidth(), getHeight() / 2.0f, trackPaint);

        // draw the range line
        if(rangePaint != null)
            canvas.drawLine(rangeStart, getHeight()/2.0f , rangeEnd, getHeight() / 2.0f, rangePaint);

        super.onDraw(canvas);
    }
}
