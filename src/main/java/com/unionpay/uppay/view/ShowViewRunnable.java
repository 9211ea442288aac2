/*
 * Back action for the phone verify page, installed in onAttachedToWindow: it sets the cached view
 * 20004 as the activity's content.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

final class ShowViewRunnable implements Runnable {

	final PhoneVerifyView	phoneView;
	final PayActivity		activity;

	ShowViewRunnable(PhoneVerifyView view, PayActivity act) {
		phoneView = view;
		activity = act;
	}

	@Override
	public final void run() {
		activity.setContentView(phoneView.payModel.viewCache.get(20004));
	}
}
