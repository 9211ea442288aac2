/*
 * Shows the help image in a full-screen popup: a dimmed overlay with the image centered. Releasing
 * a touch anywhere closes it, and the help icon's drawable is then set again.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

final class HelpIconClickListener implements View.OnClickListener {
    final CardInfoView owner;
    final Drawable drawable;

    HelpIconClickListener(CardInfoView owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void onClick(View view) {
        Context context = owner.getContext();
        // The overlay fills the screen, so touches land on the popup and not on the screen
        // beneath.
        RelativeLayout overlay = new RelativeLayout(context);

        overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
        // An ARGB color with alpha 0xb0 (176 of 255) over black, giving a translucent dim.
        overlay.setBackgroundColor(0xb0000000);
        // A wrapper centered in the overlay holds the image.
        RelativeLayout centerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,
                   RelativeLayout.TRUE);
        overlay.addView(centerLayout, lp);

        ImageView helpImage = new ImageView(context);
        helpImage.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Raw 10-pixel margins, not scaled like the view's other dimensions.
        imageParams.setMargins(10, 10, 10, 10);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                            RelativeLayout.TRUE);
        centerLayout.addView(helpImage, imageParams);

        // The last argument makes the popup focusable, so it receives key events such as back.
        final PopupWindow popupWindow = new PopupWindow(overlay,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);

        // Any touch release closes the popup, including a release on the image itself.
        popupWindow.setTouchInterceptor(new PopupTouchListener(owner, popupWindow));
        popupWindow.setOnDismissListener(new PopupDismissListener(owner));

        // A PopupWindow needs a background to handle outside touches and back on older Android
        // versions; an empty BitmapDrawable adds nothing visible.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the card view's window with no offset.
        popupWindow.showAtLocation(owner, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }
}
