/*
 * Validates the card page on a next-button click. When every check passes, it stores the phone
 * number and any SMS code in the shared payment info and starts CardInfoTask with the card digits.
 * Checks run in a fixed order and stop at the first failure: card length, Luhn digit, phone
 * format, code length, then the agreement box. A failing non-empty field gets a message dialog
 * whose dismissal refocuses that field, while a failing empty field is focused at once with no
 * message.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class PayValidateListener implements View.OnClickListener {
    final CardInputView owner;

    PayValidateListener(CardInputView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        String cardNumber = owner.cardNumberField.getEditText().getText().toString();
        // Spaces added by CardNumberWatcher are removed, so the length and Luhn checks see digits
        // only. For example, "1234 5678 9012" becomes 12 digits and fails the 13 to 19 range.
        cardNumber = cardNumber.replace(" ", "");
        String phoneNumber = owner.phoneField.getEditText().getText().toString();
        String verifyCode = null;
        if (owner.verifyCodeField != null)
            verifyCode = owner.verifyCodeField.getEditText().getText().toString();
        String tipStr = null;
        EditText focusEditText = null;
        if ((cardNumber.length() > 19) || (cardNumber.length() < 13)) {
            if (cardNumber.length() > 0)
                tipStr = UiConstants.invalidCardNumberMessage;
            focusEditText = owner.cardNumberField.getEditText();
        } else {
            if (!CardInputView.isLuhnValid(cardNumber)) {

                if (cardNumber.length() > 0)
                    tipStr = UiConstants.invalidCardNumberMessage;
                focusEditText = owner.cardNumberField.getEditText();
            } else {
                if (!CardInputView.isPhoneNumber(phoneNumber)) {
                    if (phoneNumber.length() > 0)
                        tipStr = UiConstants.invalidPhoneNumberMessage;
                    focusEditText = owner.phoneField.getEditText();
                } else if ((verifyCode != null) && (verifyCode.length() < 6)) {
                    if (verifyCode.length() > 0)
                        tipStr = UiConstants.invalidVerifyCodeMessage;
                    focusEditText = owner.verifyCodeField.getEditText();
                } else if (!owner.agreementBox.isAgreed())
                    tipStr = UiConstants.agreementRequiredMessage;
            }
        }
        if (tipStr != null) {

            MessageDialog dialog = new MessageDialog(this.owner.context);
            dialog.showMessage(tipStr);
            dialog.setPositiveListener(new DialogDismissClickListener(this, dialog));
            dialog.setOnDismissListener(new DialogDismissListener(this, focusEditText));
        } else if (focusEditText != null) {
            owner.focusEditText(focusEditText);
        } else {

            if (owner.verifyCodeField != null) {
                owner.payModel.payInfo.setMsgVerfiyCode(owner.verifyCodeField.getEditText().getText()
                        .toString());
            }
            owner.payModel.payInfo.setPhoneNumber(owner.phoneField.getEditText().getText()
                    .toString());
            // The task receives the digit-only card number, not the spaced text shown in the
            // field.
            new CardInfoTask(owner.context).execute(new TaskParams[] { new TaskParams(cardNumber) });
        }
    }
}
