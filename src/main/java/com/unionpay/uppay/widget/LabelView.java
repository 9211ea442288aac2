/*
 * TextView that is set up in one of three ways: a scaled size, a colour and text at construction;
 * no styling at all; or a stored string that appears only after applyStyle, which sets grey
 * size-12 text from the text field.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.unionpay.uppay.util.DimensionUtil;

public final class LabelView extends TextView {
    public String text;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, int textSize, int color, String label) {
        super(context);
        setTextSize(DimensionUtil.scaleTextSize(textSize));
        setTextColor(color);
        setText(label);
    }

    public LabelView(Context context, String label) {
        super(context);
        text = label;
    }

    public final void applyStyle() {
        setTextColor(Color.rgb(137, 137, 137));
        setTextSize( 12 );
        setText( text );
    }

    /**
     * Shows black text without updating the text field, so a later applyStyle brings back the
     * stored string.
     */
    public final void setLabel(String label) {
        setText(label);
        setTextColor(Color.BLACK);
    }

}
