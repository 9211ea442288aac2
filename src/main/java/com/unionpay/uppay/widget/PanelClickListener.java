/*
 * Click listener created by TitledListPanel, which passes itself in; the reference is kept in
 * panel.
 */
package com.unionpay.uppay.widget;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    final TitledListPanel panel;

    PanelClickListener(TitledListPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
    }

}
