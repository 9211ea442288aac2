/*
 * Shows a row of filled and empty icons whose total and split depend on the payment model's flow
 * flags and on the page id passed in. populateIcons first sets count, the total, then strength,
 * the number of filled icons. It draws strength copies of drawable 1038, followed by count minus
 * strength copies of drawable 1039.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;

public final class StrengthIconBar extends LinearLayout {
    private Context context = null;
    private int count = 0;
    private LinearLayout container = null;

    public StrengthIconBar(Context context, int pageId) {
        super(context);
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        populateIcons(pageId);
    }

    private void populateIcons(int pageId) {
        int strength = 1;
        PaymentModel pm = AppConfig.getModel(this.context);

        // count is 4 only for a non-short flow with hasExtraStep or hasOptionalStep; every other
        // flow gives 3.
        if (!pm.flow.isShortFlow) {
            if (pm.flow.hasExtraStep) {
                count = 4;
            } else if (pm.flow.hasOptionalStep) {
                count = 4;
            } else {
                count = 3;
            }
        } else {
            count = 3;
        }

        LinearLayout.LayoutParams p = null;
        ImageView iv = null;

        // With 4 icons, page 20004 keeps 1 filled; pages 20010, 20008 and 20009 give 2; pages
        // 20001 and 20007 give 3; any other page fills all 4. With 3 icons, pages 20001 and 20007
        // give 2, page 20005 gives 3, and any other page gives 1. Example: a short flow on page
        // 20005 shows 3 filled icons and 0 empty. strength never exceeds count, so the empty-icon
        // loop never gets a negative bound.
        if (count != 3 && !pm.flow.isShortFlow) {
            if (count == 4 && pageId != 20004) {
                if (pageId == 20010
                        || pageId == 20008
                        || pageId == 20009) {
                    strength = 2;
                } else if (pageId == 20001 || pageId == 20007) {
                    strength = 3;
                } else {
                    strength = 4;
                }
            }
        } else if (pageId == 20001 || pageId == 20007) {
            strength = 2;
        } else if (pageId == 20005) {
            strength = 3;
        }

        for (int i = 0; i < strength; i++) {
            p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A margin of -2 overlaps each icon with the one before it by 2 px.
            p.leftMargin = -2;
            iv = new ImageView(context);
            Drawable colorStrengthIconDrawable = pm.drawables
                    .getDrawable(1038);
            iv.setBackgroundDrawable(colorStrengthIconDrawable);
            container.addView(iv, p);
        }

        for (int i = 0; i < (count - strength); i++) {
            p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.leftMargin = -2;
            iv = new ImageView(context);
            Drawable emptyStrengthIconDrawable = pm.drawables
                    .getDrawable(1039);
            iv.setBackgroundDrawable(emptyStrengthIconDrawable);
            container.addView(iv, p);
        }
    }

    /**
     * Clears the icons and rebuilds them for page 20004, which yields one filled icon whichever
     * count the current flow flags give.
     */
    public final void refresh() {
        container.removeAllViews();
        populateIcons(20004);
    }

}
