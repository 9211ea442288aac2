/*
 * OK handler for the incomplete-password dialog: it dismisses the dialog and reopens the custom
 * keypad through the PasswordView held by the submit listener.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class DigitErrorOkListener implements View.OnClickListener {

	final DigitClickListener	listener;

	final MessageDialog			dialog;

	DigitErrorOkListener(DigitClickListener listener, MessageDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		listener.passwordView.showKeyboard();
	}
}
