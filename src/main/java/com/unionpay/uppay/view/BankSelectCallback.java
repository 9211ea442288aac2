/*
 * Back action for the bank list screen: when run, it replaces the activity's content with the card
 * input view taken from the payment model's view cache.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppConfig;

final class BankSelectCallback implements Runnable {

	final BankSelectView owner;
	final PayActivity activity;

	BankSelectCallback(BankSelectView view, PayActivity activity) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Back from the bank list returns to card entry.
		activity.setContentView(AppConfig
				.getModel(activity).viewCache.getCardInputView(activity));
	}
}
