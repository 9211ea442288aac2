/*
 * Back action for the card screen: chooses the screen to return to from the model's navigation
 * flags and sets it as the activity content.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class ContentSwitchRunnable implements Runnable {
    final CardInfoView owner;
    final PayActivity activity;

    ContentSwitchRunnable(CardInfoView owner, PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        View view = null;

        // The order matters: the activity's default view wins, then the view cached under 20010,
        // otherwise the one under 20004.
        if (owner.payModel.navigation.returnToActivityView) {
            view = owner.payModel.viewCache.getDefaultView(activity);
        } else if (owner.payModel.navigation.returnToSmsView) {
            view = owner.payModel.viewCache.get(20010);
        } else {
            view = owner.payModel.viewCache.get(20004);
        }

        activity.setContentView(view);
    }
}
