/*
 * OK handler for the send-code error dialog. It only dismisses the dialog;
 * PhoneFocusOnDismissListener then moves focus back to the phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class PhoneErrorOkListener implements View.OnClickListener {

	final PhoneClickListener	listener;
	final MessageDialog			dialog;

	PhoneErrorOkListener(PhoneClickListener listener, MessageDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
