/*
 * Sends a click on the card screen's back button to the hosting activity's back navigation.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class CancelClickListener implements View.OnClickListener {
    final CardInfoView owner;

    CancelClickListener(CardInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View button) {
        // The view's context must be a PayActivity.
        PayActivity activity = (PayActivity) owner.getContext();
        activity.goBack();
    }

}
