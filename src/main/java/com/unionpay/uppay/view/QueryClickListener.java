/*
 * Handles the bank-list button. It hides the soft keyboard from whichever input field has focus,
 * then starts BankListTask with empty parameters. The owner's context must be a PayActivity.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.BankListTask;
import com.unionpay.uppay.task.TaskParams;

final class QueryClickListener implements View.OnClickListener {
    final CardInputView owner;

    QueryClickListener(CardInputView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PayActivity payActivity = (PayActivity) owner.getContext();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) payActivity.getSystemService("input_method");
        // Checks the card, phone and code fields in that order and hides the keyboard through the
        // first focused one. If none is focused, the keyboard is left alone.
        if (owner.cardNumberField.getEditText().isFocused()) {
            inputManager.hideSoftInputFromWindow(owner.cardNumberField.getEditText().getWindowToken(), 0);
        } else if (owner.phoneField.getEditText().isFocused()) {
            inputManager.hideSoftInputFromWindow(owner.phoneField.getEditText().getWindowToken(), 0);
        } else if ((owner.verifyCodeField != null) && (owner.verifyCodeField.getEditText().isFocused())) {
            inputManager.hideSoftInputFromWindow(owner.verifyCodeField.getEditText().getWindowToken(), 0);
        }
        new BankListTask(owner.context).execute(new TaskParams[] { new TaskParams() });
    }
}
