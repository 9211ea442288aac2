/*
 * Shows a description, optionally under a title, taken from a two-element array. Index 0 is the
 * title and index 1 the description, so the array needs at least two elements. With a null title
 * only the description is added. Otherwise the title is drawn black at size 18 and the description
 * grey at size 15 directly below it, both sizes scaled by LabelView.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DimensionUtil;

public final class TitleSubtitleView extends RelativeLayout {
    public TitleSubtitleView(Context context, String[] titleDescription) {
        super(context);
        // Only needs to be unique within this layout; the description's BELOW rule finds the title
        // by this id.
        int titleTextId = 10001;
        int descriptionTextColor = Color.rgb( 0x89, 0x89, 0x89 );

        LabelView descriptionTxtView = null;
        LayoutParams descriptionLayoutParams = null;
        LabelView titleTxtView = null;
        LayoutParams titleLayoutParams = null;

        // add the description text view.
        descriptionTxtView = new LabelView(context, 15,
                descriptionTextColor, titleDescription[1]);

        descriptionLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.leftMargin = DimensionUtil
                .scaleWidth(10);
        descriptionLayoutParams.rightMargin = DimensionUtil
                .scaleWidth(10);

        // Without a title, the description sits at the top-left with 10 scaled units of margin on
        // each side.
        if (titleDescription[0] == null) {
            // add the description only.
            addView(descriptionTxtView, descriptionLayoutParams);
        } else { // add both the title and description.
            titleTxtView = new LabelView(context, 18,
                    Color.BLACK, titleDescription[0]);

            titleTxtView.setId(titleTextId);

            titleLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.leftMargin = DimensionUtil
                    .scaleWidth(10);

            addView( titleTxtView, titleLayoutParams );

            // New params replace the earlier ones so that the BELOW rule is added only when a
            // title exists; the margins are the same as before.
            descriptionLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionLayoutParams.leftMargin = DimensionUtil.scaleWidth(10);
            descriptionLayoutParams.rightMargin = DimensionUtil.scaleWidth(10);
            descriptionLayoutParams.addRule( RelativeLayout.BELOW,
                    titleTextId );
            addView( descriptionTxtView, descriptionLayoutParams );
        }
    }

}
