package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppConfig;

final class BankSelectCallback implements Runnable {

	final BankSelectView owner;
	final PayActivity activity;

	BankSelectCallback(BankSelectView pbv, PayActivity pa) {
		owner = pbv;
		activity = pa;
	}

	@Override
	public final void run() {
		// Back from the bank list returns to card entry.
		final CardInputView cardInputView = AppConfig
				.getModel(activity).viewCache.getCardInputView(activity);
		activity.setContentView(cardInputView);
	}
}
