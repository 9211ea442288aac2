/*
 * Click handler for the positive button of a validation message dialog. PayValidateListener also
 * sets a DialogDismissListener on the same dialog to refocus the failing field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.MessageDialog;

final class DialogDismissClickListener implements View.OnClickListener {
	final PayValidateListener parent;
	final MessageDialog dialog;

	DialogDismissClickListener(PayValidateListener parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
