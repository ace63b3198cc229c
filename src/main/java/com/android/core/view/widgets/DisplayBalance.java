/*
 * A rounded-clip widget that shows a whole-number main value, a secondary value placed into a
 * fraction string, a title, a colored indicator strip and two optional text labels. The child
 * views are looked up in onFinishInflate, so updateValues only works after inflation has finished.
 */
package com.android.core.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.res.R;

public class DisplayBalance extends RoundClipperView {

    private View indicatorView;
    private TextView titleText;
    private TextView valueText;
    private TextView secondaryText;

    private TextView labelTop;
    private TextView labelBottom;

    public DisplayBalance(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both floats are cast to int, which drops the fraction, so 12.9 shows as "12". The label is a
     * string resource id, and indicator and valueColor are color resource ids resolved through
     * ContextCompat.
     */
    public void updateValues(float mainValue, float secondaryValue, int label, int indicator, int valueColor) {
        valueText.setText(String.valueOf((int)mainValue));
        secondaryText.setText(String.format(getContext().getString(R.string.fraction), String.valueOf((int)secondaryValue)));
        titleText.setText(label);
        indicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), indicator));
        valueText.setTextColor(ContextCompat.getColor(getContext(), valueColor));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        valueText = findViewById(R.id.bar_text_main);
        secondaryText = findViewById(R.id.bar_text_sub);
        titleText = findViewById(R.id.bar_text_title);
        indicatorView = findViewById(R.id.indicator);

        // A layout can leave out these two labels, in which case findViewById leaves them null;
        // that is why their setters check for null.
        labelTop = findViewById(R.id.bar_top_label);
        labelBottom = findViewById(R.id.bar_bottom_label);
    }

    public void setLabelBottom(String label){
        if(labelBottom != null)
            labelBottom.setText(label);
    }

    public void setLabelTop(String label){
        if(labelTop != null)
            labelTop.setText(label);
    }

}
