/*
 * Dismiss handler for NextClickListener's error dialogs: when the dialog closes, the field that
 * failed validation (phone or code) gets focus, its text is selected and the soft keyboard is
 * toggled.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class PasswordFocusOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	final NextClickListener	listener;

	final EditText			text;

	PasswordFocusOnDismissListener(NextClickListener listener, EditText field) {
		this.listener = listener;
		text = field;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 提示框消失后，对应文本框获得焦点，显示软件键盘。
		listener.phoneView.showSoftInput(text);
	}
}
