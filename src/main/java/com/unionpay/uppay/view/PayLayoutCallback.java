package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppConfig;

final class PayLayoutCallback implements Runnable {

	final OptionListView owner;
	final PayActivity activity;

	PayLayoutCallback(OptionListView ob, PayActivity pa) {
		owner = ob;
		activity = pa;
	}

	@Override
	public final void run() {
		// Back from the option list builds a new card input view from the model's factory.
		final CardInputView cardInputView = AppConfig
				.getPaymentModel(activity).viewFactory.createCardInputView(activity);
		activity.setContentView(cardInputView);
	}
}
