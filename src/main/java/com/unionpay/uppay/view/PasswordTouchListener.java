/*
 * Opens the custom keypad when a touch on the password box ends. It returns false, so the touch is
 * not consumed and the EditText still handles it.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {

	final PasswordView	passwordView;

	PasswordTouchListener(PasswordView view) {
		passwordView = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			passwordView.showKeyboard();
		}
		return false;
	}
}
