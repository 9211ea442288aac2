package com.unionpay.uppay.task;

import com.unionpay.uppay.PayActivity;

/**
 * Pays with a credit card and the CVN2 and expiry date in the model.
 */
public final class SubmitCardInfoTask extends DirectResponseTask {

	public SubmitCardInfoTask(PayActivity activity) {
		super(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		TaskParams taskParams = (TaskParams) params[0];

		// Same -1 failure rule as ConfirmTask. The expiry date is sent in the MMYY form set in
		// PayInfo.
		if (model.payEngine.payByCardInfo(model.bankCard.getId(), model.payInfo.getPhoneNumber(),
				model.payInfo.getCvn2(), model.payInfo.getExpireDate()) == -1) {
			populateResult(taskParams, true);
		}

		return taskParams;
	}
}
