/*
 * Closes a validation message dialog when its positive button is clicked.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class ValidationDismissListener implements View.OnClickListener {
    final ConfirmClickListener owner;
    final MessageDialog dialog;

    ValidationDismissListener(ConfirmClickListener owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing fires the FocusOnDismissListener set with it, which refocuses the field that
        // caused the error.
        dialog.dismiss();
    }
}
