/*
 * Back action for the payment info screen: running it ends the flow by calling the activity's
 * exitWithResult with the result string "success".
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

final class SuccessCallback implements Runnable {

	final PaymentInfoView owner;
	final PayActivity activity;

	SuccessCallback(PaymentInfoView view, PayActivity activity) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.exitWithResult("success");
	}
}
