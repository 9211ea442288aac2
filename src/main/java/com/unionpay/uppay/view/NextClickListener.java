/*
 * Next button handler on the phone verify page. It validates the phone number and the SMS code,
 * stores both in the shared payment model and starts SmsVerifyTask. A bad value opens a message
 * dialog, and closing that dialog refocuses the field at fault. An empty value skips the dialog
 * and focuses the field directly.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.SmsVerifyTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class NextClickListener implements View.OnClickListener {

	final PhoneVerifyView phoneView;

	NextClickListener(PhoneVerifyView view) {
		phoneView = view;
	}

	@Override
	public final void onClick(View v) {
		// 获取界面输入的电话号码及验证码。
		String phoneNo = phoneView.phoneInput.getEditText().getText()
				.toString().trim();
		String code = phoneView.codeInput.getEditText().getText().toString()
				.trim();

		EditText edit = null;
		// 验证电话号码合法性。
		if (phoneNo.length() < 11) {
			String msgText;
			if (phoneNo.length() <= 0) {
				msgText = null;
			} else {
				msgText = UiConstants.invalidPhoneNumberMessage;
			}
			// 显示提示框。
			edit = phoneView.phoneInput.getEditText();
			if (msgText != null) {
				MessageDialog dlg = new MessageDialog(phoneView.context);
				dlg.showMessage(msgText);
				dlg.setPositiveListener(new CodeErrorOkListener(this, dlg));
				dlg.setOnDismissListener(new PasswordFocusOnDismissListener(
						this, edit));
				return;
			}
		} else {
			String msgText;
			if (code.length() < 6) {
				if (code.length() <= 0) {
					msgText = null;
				} else {
					msgText = UiConstants.invalidVerifyCodeMessage;
				}
				// 显示提示框。
				edit = phoneView.codeInput.getEditText();
				if (msgText != null) {
					MessageDialog dlg = new MessageDialog(phoneView.context);
					dlg.showMessage(msgText);
					dlg.setPositiveListener(new CodeErrorOkListener(this, dlg));
					dlg.setOnDismissListener(new PasswordFocusOnDismissListener(
							this, edit));
					return;
				}
			}
		}

		// edit is non-null only when a field was empty, so no dialog was shown. In that case the
		// soft keyboard opens on that field and nothing is submitted.
		if (edit != null) {
			phoneView.showSoftInput(edit);
			return;
		}

		// 存储电话号码和短信验证码。
		PaymentModel model = AppConfig.getModel(phoneView.context);
		model.payInfo.setPhoneNumber(phoneNo);
		model.payInfo.setMsgVerfiyCode(code);

		SmsVerifyTask checkCodeTask = new SmsVerifyTask(phoneView.context);
		TaskParams cbParams = new TaskParams(Boolean.TRUE);
		checkCodeTask.execute(cbParams);
	}
}
