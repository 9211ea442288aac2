/*
 * Back button handler on the phone verify page; a click calls the view's goBack.
 */
package com.unionpay.uppay.view;

import android.view.View;

final class PhoneBackClickListener implements View.OnClickListener {

	final PhoneVerifyView phoneView;

	PhoneBackClickListener(PhoneVerifyView view) {
		phoneView = view;
	}

	@Override
	public final void onClick(View v) {
		phoneView.goBack();
	}
}
