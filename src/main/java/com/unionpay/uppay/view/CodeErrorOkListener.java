/*
 * OK handler for the phone or code error dialog opened by NextClickListener; it only dismisses the
 * dialog, and the dialog's dismiss listener then refocuses the field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class CodeErrorOkListener implements View.OnClickListener {

	final NextClickListener	listener;
	final MessageDialog		dialog;

	CodeErrorOkListener(NextClickListener listener, MessageDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
