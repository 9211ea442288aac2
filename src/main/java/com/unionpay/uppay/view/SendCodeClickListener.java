/*
 * Handles the send-code button, which is attached only when the page has an SMS code row, so
 * owner.sendCodeButton is non-null here. A phone number of exactly 11 characters after trimming
 * starts SmsSendTask with that number and the button. Any other length sends the user back to the
 * phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.task.SmsSendTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class SendCodeClickListener implements View.OnClickListener {
    final CardInputView owner;

    SendCodeClickListener(CardInputView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {

        String phoneNumber = owner.phoneField.getEditText().getText().toString().trim();
        // Only the length is checked here, not the leading 1 that isPhoneNumber requires.
        if (phoneNumber.length() != 11) {
            MessageDialog dialog = new MessageDialog(owner.context);
            // showMessage runs only for a non-empty number of the wrong length. An empty one just
            // moves focus to the phone field.
            if (phoneNumber.length() > 0) {
                dialog.showMessage(UiConstants.invalidPhoneNumberMessage);
            } else {
                owner.focusEditText(owner.phoneField.getEditText());
            }

            dialog.setPositiveListener(new ErrorDismissClickListener(this, dialog));
            dialog.setOnDismissListener(new PhoneFocusDismissListener(this));
        } else {

            new SmsSendTask(owner.getContext()).execute(new TaskParams[] { new TaskParams(phoneNumber,
                    owner.sendCodeButton) });
        }
    }
}
