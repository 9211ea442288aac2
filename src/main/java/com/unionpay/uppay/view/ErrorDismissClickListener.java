/*
 * Closes a send-code error dialog from its positive button. SendCodeClickListener also sets a
 * PhoneFocusDismissListener on that dialog to return focus to the phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class ErrorDismissClickListener implements View.OnClickListener {
	final SendCodeClickListener parent;
	final MessageDialog dialog;

	ErrorDismissClickListener(SendCodeClickListener parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
