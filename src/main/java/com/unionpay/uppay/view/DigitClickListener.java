/*
 * Submit button handler for the password page. It requires exactly six entered digits, decrypts
 * them and clears the box. When the user has agreed, it puts the plain PIN in the shared model and
 * starts ConfirmTask; otherwise it hands the PIN to CheckPasswordTask.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.CheckPasswordTask;
import com.unionpay.uppay.task.ConfirmTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class DigitClickListener implements View.OnClickListener {

	final PasswordView	passwordView;

	DigitClickListener(PasswordView view) {
		passwordView = view;
	}

	@Override
	public final void onClick(View v) {
		PayActivity activity = (PayActivity) passwordView.getContext();

		// pwdDigits holds one encrypted entry per digit typed on the custom keypad, so its size is
		// the number of digits entered.
		int len = passwordView.pwdDigits.size();

		// 提示输入6位数字。
		if (len < 6) {
			MessageDialog mainDlg = new MessageDialog(activity);
			if (len <= 0) {
				passwordView.showKeyboard();
			} else {
				mainDlg.showMessage(UiConstants.PASSWORD_INCOMPLETE_MESSAGE);
				mainDlg.setPositiveListener(new DigitErrorOkListener(this, mainDlg));
			}

			passwordView.resetPassword();
			return;
		}

		// 解密各位密码数字。
		StringBuffer plainPin = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			// Each entry was encrypted with its position, so entry i must be decrypted with index
			// i and the digits come out in the order they were typed.
			String digit = passwordView.payModel.pinCipher.decryptPwd(i, (String)passwordView.pwdDigits.get(i));
			plainPin.append(digit);
		}
		// This must come after the loop because it clears pwdDigits. It also leaves the box empty
		// for the next attempt, whatever the task returns.
		passwordView.resetPassword();
		TaskParams cbParams = new TaskParams(plainPin.toString());
		// agreed is set by PasswordView.setAgreed.
		if (passwordView.agreed) {
			AppConfig.getModel(passwordView.getContext()).payInfo.setPassword(plainPin.toString());
			ConfirmTask confirmTask = new ConfirmTask(activity);
			confirmTask.execute(new TaskParams());
		} else {
			CheckPasswordTask passwordTask = new CheckPasswordTask(activity);
			passwordTask.execute(cbParams);
		}
	}
}
