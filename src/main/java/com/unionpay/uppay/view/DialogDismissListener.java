/*
 * When a validation dialog closes, moves focus to the field that failed. target is null when only
 * the agreement box failed, and then focus is left where it is.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PayValidateListener parent;
	final EditText target;

	DialogDismissListener(PayValidateListener parent, EditText target) {
		this.parent = parent;
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (target != null)
			parent.owner.focusEditText(target);
	}
}
