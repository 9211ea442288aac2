/*
 * Back action for the password page: it picks a cached view from the payment options and the
 * page's agreed flag, and sets that view as the activity's content.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;

final class ViewSwitchRunnable implements Runnable {

	final PasswordView	passwordView;
	final PayActivity		activity;

	ViewSwitchRunnable(PasswordView view, PayActivity act) {
		passwordView = view;
		activity = act;
	}

	@Override
	public final void run() {
		View v = null;
		PaymentModel  model = AppConfig.getModel(activity);

		// Branch order decides the result: needAgreement overrides every other option, and
		// useDefaultView wins over needSmsVerify. With none of them set, the result is view 20004.
		if(model.options.needAgreement && passwordView.agreed ) {
			v = model.viewCache.get(20004);
		} else if(model.options.needAgreement && !passwordView.agreed ) {
			v = model.viewCache.get(20003);
		} else if(model.options.useDefaultView ) {
			v = model.viewCache.getDefaultView(activity);
		} else if(model.options.needSmsVerify) {
			// With SMS verification on, back goes to the phone verify page, 20010.
			v = model.viewCache.get(20010);
		} else {
			v = model.viewCache.get(20004);
		} 
		
		activity.setContentView(v);
	}
}
