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
        RelativeLayout rlayout = new RelativeLayout(context);

        rlayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
        rlayout.setBackgroundColor(0xb0000000);
        RelativeLayout layout2 = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,
                   RelativeLayout.TRUE);
        rlayout.addView(layout2, lp);

        ImageView iconLayout = new ImageView(context);
        iconLayout.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(10, 10, 10, 10);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);
        layout2.addView(iconLayout, lp1);

        final PopupWindow popupWindow = new PopupWindow(rlayout,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchInterceptor(new PopupTouchListener(owner, popupWindow));
        popupWindow.setOnDismissListener(new PopupDismissListener(owner));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(owner, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }
}
