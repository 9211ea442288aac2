/*
 * Click handler on the back button that forwards the click to the owning page's goBack.
 */
package com.unionpay.uppay.view;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final CardInputView owner;

    SubmitClickListener(CardInputView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.goBack();
    }
}
