package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

/**
 * Deferred through setBackAction, and switches the activity to page 20004.
 */
final class ShowPageRunnable implements Runnable {
	final CardInputView parent;
	final PayActivity activity;

	ShowPageRunnable(CardInputView parent, PayActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setContentView(parent.payModel.viewCache.get(20004));
	}
}
