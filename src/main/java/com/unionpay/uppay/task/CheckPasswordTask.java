package com.unionpay.uppay.task;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.view.PasswordView;

/**
 * Checks the card's password (the task's data) with the engine before the player has agreed to
 * pay; once it passes, the password page turns to paying.
 */
public final class CheckPasswordTask extends TaskBase {

	public CheckPasswordTask(PayActivity activity) {
		super(activity);
	}

	@Override
	protected final void onPreExecute() {
		showLoadingDialog(UiConstants.PROGRESS_TEXT);
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		TaskParams taskParams = (TaskParams) params[0];

		// Only -1 calls populateResult. When isDone holds, onPostExecute shows an error; otherwise
		// the password page goes on.
		if (model.payEngine.checkPassword(model.bankCard.getId(), (String) taskParams.getData()) == -1) {
			populateResult(taskParams, true);
		}

		return taskParams;
	}

	@Override
	protected final void onPostExecute(Object result) {
		TaskParams taskParams = (TaskParams) result;
		dismissLoadingDialog();

		if (taskParams.isDone()) {
			showErrorDialog(taskParams);
		} else {
			((PasswordView) model.viewCache.get(20001)).setAgreed(true);
		}
	}
}
