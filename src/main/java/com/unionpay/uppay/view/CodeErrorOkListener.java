package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

/**
 * OK handler for the phone or code error dialog from NextClickListener; it only closes the dialog.
 */
final class CodeErrorOkListener implements View.OnClickListener {

	final NextClickListener	listener;
	final MessageDialog		dialog;

	CodeErrorOkListener(NextClickListener l, MessageDialog d) {
		listener = l;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
