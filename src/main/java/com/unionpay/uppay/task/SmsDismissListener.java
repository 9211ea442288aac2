/*
 * Closes the SMS confirmation dialog when its positive button is clicked; the dialog and task are
 * fixed at construction.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class SmsDismissListener implements View.OnClickListener {
    final MessageDialog dialog;
    final SmsSendTask smsSendTask;

    SmsDismissListener(SmsSendTask smsSendTask, MessageDialog dialog) {
        this.smsSendTask = smsSendTask;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
