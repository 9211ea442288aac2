/*
 * Cancel button handler for the password page: a click casts the view's context to PayActivity and
 * asks it to cancel the payment.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class CancelPayClickListener implements View.OnClickListener {

	final PasswordView	passwordView;

	CancelPayClickListener(PasswordView view) {
		passwordView = view;
	}

	@Override
	public final void onClick(View v) {
		PayActivity activity = (PayActivity) passwordView.getContext();
		activity.cancelPay();
	}
}
