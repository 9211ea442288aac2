package com.unionpay.uppay.task;

import com.unionpay.uppay.PayActivity;

/**
 * Pays with a debit or prepaid card and the password in the model.
 */
public final class ConfirmTask extends DirectResponseTask {

	public ConfirmTask(PayActivity activity) {
		super(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		TaskParams taskParams = (TaskParams) params[0];

		// -1 is the engine's failure. The error dialog or the result page then follows in
		// DirectResponseTask.onPostExecute.
		if (model.payEngine.payByPassword(model.bankCard.getId(), model.payInfo.getPhoneNumber(),
				model.payInfo.getPassword()) == -1) {
			populateResult(taskParams, true);
		}

		return taskParams;
	}
}
