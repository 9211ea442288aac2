/*
 * Validates the CVN2 and expiry on the card screen. It then reports a problem, refocuses the CVN2
 * field, or stores both values in the model and starts SubmitCardInfoTask. The expiry is built as
 * MMYY from the selected texts of the two spinners.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.SubmitCardInfoTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final CardInfoView owner;

    ConfirmClickListener(CardInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View button) {
        String cvn2 = owner.cvnField.getEditText().getText().toString().trim();
        // Takes the first two characters of the month text and trims them; a one-digit result is
        // zero-padded, so "3 " becomes "3" and then "03".
        String monthNumber = owner.monthField.getSelected().substring(0, 2).trim();

        if (1 == monthNumber.length()) {
            monthNumber = "0" + monthNumber;
        }

        // Characters 2–3 of the year text, so "2025" gives "25" and the date becomes, for example,
        // "0325".
        String yearNumber = owner.yearField.getSelected().substring(2, 4);
        String dateNumber = monthNumber + yearNumber;

        PayActivity activity = (PayActivity) owner.getContext();

        // cvn2
        String message = null;
        EditText input = null;

        // An empty CVN2 shows no message and only refocuses the field; one or two digits show the
        // invalid message.
        if (cvn2.length() < 3) {
            if (cvn2.length() > 0) {
                message = UiConstants.CVN2_INVALID_TEXT;
            }

            input = owner.cvnField.getEditText();
        } else {
            // month must be 01..12
            boolean dateValid = false;

            // Only the month is checked, and its two digits must lie in 1–12; a date shorter than
            // four characters counts as invalid.
            if (dateNumber.length() >= 4) {
                int month = Integer.parseInt(dateNumber.substring(0, 2));
                dateValid = (month <= 12 && month > 0);

            }

            if (!dateValid && dateNumber.length() > 0) {
                message = UiConstants.EXPIRE_DATE_INVALID_TEXT;
            }
        }

        // Dismissing the dialog refocuses input, which is null for a date error, so nothing gets
        // focus in that case.
        if (null != message) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.showMessage(message);

            dialog.setPositiveListener(new ValidationDismissListener(this, dialog));

            dialog.setOnDismissListener(new FocusOnDismissListener(this, input));
        } else if (null != input) {
            owner.focusAndShowKeyboard(input);
        } else {
            PaymentModel model = AppConfig.getModel(owner.getContext());
            model.payInfo.setCvn2(cvn2);
            model.payInfo.setExpireDate(dateNumber);

            // The values travel through the model; the TaskParams carry no data.
            new SubmitCardInfoTask(activity).execute(new TaskParams[] { new TaskParams() });

            // The fields are cleared as soon as the task starts, while the values stay in the
            // model.
            owner.clearInputs();
        }
    }
}
