/*
 * Dismisses the plugin-install prompt from UpPayHandler when its cancel button is pressed, and
 * does nothing else.
 */
package com.IxvaNor;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final UpPayHandler handler;
	CancelDialogListener(UpPayHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		return;
	}
}
