/*
 * Send-code button handler on the phone verify page: it checks the phone number and either shows
 * an error dialog or starts SmsSendTask.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.SmsSendTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

final class PhoneClickListener implements View.OnClickListener {

	final PhoneVerifyView	phoneView;

	PhoneClickListener(PhoneVerifyView view) {
		phoneView = view;
	}

	@Override
	public final void onClick(View v) {
		// 获取电话号码。
		String phoneNo = phoneView.phoneInput.getEditText().getText()
				.toString().trim();

		// 电话界面Activity环境。
		PayActivity activity = (PayActivity) phoneView.getContext();
		// 电话号码合法性检查。
		if (phoneNo.length() != 11) {
			MessageDialog msgDlg = new MessageDialog(activity);
			String msgText;
			// 提示手机号码为空。
			if (phoneNo.length() <= 0) {
				msgText = UiConstants.PHONE_EMPTY_MESSAGE;
			}
			// 提示手机号码格式错误。
			else {
				msgText = UiConstants.invalidPhoneNumberMessage;
			}
			msgDlg.showMessage(msgText);
			msgDlg.setPositiveListener(new PhoneErrorOkListener(this, msgDlg));
			msgDlg.setOnDismissListener(new PhoneFocusOnDismissListener(this));
		} else {
			SmsSendTask sendTask = new SmsSendTask(phoneView.context);
			// The countdown button is passed to the task together with the number.
			TaskParams params = new TaskParams(phoneNo, phoneView.sendCodeButton);
			sendTask.execute(params);
		}
	}
}
