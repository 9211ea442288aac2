/*
 * Dismiss handler for PhoneClickListener's error dialog: when the dialog closes, it gives the
 * phone number box focus, selects its text and toggles the soft keyboard via
 * PhoneVerifyView.showSoftInput.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class PhoneFocusOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	final PhoneClickListener	listener;

	PhoneFocusOnDismissListener(PhoneClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 电话号码提示框消失后，电话号码文本框获得焦点，显示软件键盘。
		listener.phoneView.showSoftInput(listener.phoneView.phoneInput
				.getEditText());
	}
}
