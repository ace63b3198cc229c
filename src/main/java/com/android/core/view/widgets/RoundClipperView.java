/*
 * Clips the frame and its children to a rounded rectangle by installing an outline provider and
 * outline clipping, both set up only in init(), which the constructor does not call.
 */
package com.android.core.view.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips itself and its children to rounded corners once init() has run.
 */
public class RoundClipperView extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 8f;

    public RoundClipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init() {
        // The radius is fixed in pixels when init runs, e.g. 8 × density 2.0 = 16px.
        final float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle comes from the view's current size each time the outline is asked
                // for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this flag the outline only shapes the shadow; with it, the drawing of the view
        // and its children is cut to the rounded rectangle.
        setClipToOutline(true);
    }
}
