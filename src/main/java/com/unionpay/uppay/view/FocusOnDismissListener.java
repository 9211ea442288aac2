/*
 * When a validation dialog closes, gives focus and the soft keyboard back to the field that caused
 * the error.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener implements
    DialogInterface.OnDismissListener {
    final ConfirmClickListener owner;
    final EditText input;

    FocusOnDismissListener(ConfirmClickListener owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Null for date errors, where ConfirmClickListener passes no field.
        if (null != input) {
            owner.owner.focusAndShowKeyboard(input);
        }
    }
}
