/*
 * Closes the help popup when a touch is released.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener implements View.OnTouchListener {
    final CardInfoView owner;
    final PopupWindow popup;

    PopupTouchListener(CardInfoView owner, PopupWindow popup) {

        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP closes the popup and consumes the event; down and move return false, so
        // the popup handles them normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            popup.dismiss();
            return true;
        }

        return false;
    }
}
