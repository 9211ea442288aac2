/*
 * Handles every key of the custom keypad popup. It keeps PasswordView's list of position-encrypted
 * digits and the asterisks in its input box in step, one asterisk per stored digit.
 */
package com.unionpay.uppay.view;

import android.graphics.Color;
import android.view.View;

import com.unionpay.uppay.util.UiConstants;

final class KeypadClickListener implements View.OnClickListener {

	final PasswordView	passwordView;

	KeypadClickListener(PasswordView view) {
		passwordView = view;
	}

	@Override
	public final void onClick(View v) {
		// 数字通过增加一个*显示在密码区。
		int key = v.getId();
		int len = passwordView.pwdDigits.size();
		// The button id selects the action: 10 closes the keypad, 20 deletes the last digit, and
		// any other id is taken as the digit value itself.
		if (key == 10) {
			// 点击关闭，隐藏自定义键盘。
			passwordView.keyboard.hide();
		} else if (key == 20) {
			// 点击删除，尝试删除一个密码数字。
			if (len > 0) {
				// Example: with two digits, len is 2, index 1 is removed and the text "**" is cut
				// to "*", so the list and the asterisks stay the same length.
				passwordView.pwdDigits.remove(len - 1);
				// 更新密码框显示。
				String pinText = passwordView.pwdInput.getEditText()
						.getText().toString()
						.substring(0, len - 1);
				passwordView.pwdInput.getEditText().setText(pinText);
				passwordView.pwdInput.getEditText().setSelection(
						pinText.length());
				passwordView.pwdInput.getEditText().setTextColor(Color.rgb(0x00, 0x00, 0x00));
			}
			// Once no digits remain, the hint text and hint colour come back. This also runs when
			// delete is pressed on an empty box.
			if (passwordView.pwdDigits.size() == 0) {
				passwordView.pwdInput.getEditText().setText(
						UiConstants.PASSWORD_HINT);
				passwordView.pwdInput.getEditText().setSelection(UiConstants.PASSWORD_HINT.length());
				passwordView.pwdInput.getEditText().setTextColor(UiConstants.hintTextColor);
			}
		} else {
			// 数字按键。

			// 此处的len应该是已经输入的pwdDigits.size()。
			if (len >= 6) {
				// A seventh digit is refused and the keypad just closes, so the list never holds
				// more than six entries.
				passwordView.keyboard.hide();
				return;
			}

			// 将每个数字的明文转换成密文。此处key为新输入的一位的明文-数字。
			String newDigit = passwordView.payModel.pinCipher.encryptPwdOnce(len, key);
			passwordView.pwdDigits.add(newDigit);

			// 更新密码框显示。
			String pinText;
			// An empty box shows the hint text, so the first asterisk replaces that text instead
			// of being appended to it.
			if (len == 0) {
				pinText = "*";
			} else {
				pinText = passwordView.pwdInput.getEditText().getText().toString()
						+ "*";
			}
			passwordView.pwdInput.getEditText().setText(pinText);
			passwordView.pwdInput.getEditText().setSelection(pinText.length());
			passwordView.pwdInput.getEditText().setTextColor(Color.rgb(0x00, 0x00, 0x00));
		}
	}
}
