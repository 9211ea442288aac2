/*
 * Returns focus to the phone field whenever a send-code error dialog is dismissed, however it was
 * closed.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class PhoneFocusDismissListener implements DialogInterface.OnDismissListener {
	final SendCodeClickListener parent;

	PhoneFocusDismissListener(SendCodeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		parent.owner.focusEditText(parent.owner.phoneField.getEditText());
	}
}
