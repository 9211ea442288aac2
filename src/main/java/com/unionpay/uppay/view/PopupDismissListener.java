/*
 * Sets the help icon's drawable again when the help popup closes.
 */
package com.unionpay.uppay.view;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CardInfoView owner;

    PopupDismissListener(CardInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // Skips the reset if the icon was never created.
        if (null != owner.helpIcon) {
            Drawable helpIconDrawable = owner.payModel.drawables.getDrawable(1022);
            owner.helpIcon.setBackgroundDrawable(helpIconDrawable);
        }
    }
}
