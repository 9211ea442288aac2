/*
 * Dismisses the network-error dialog that UpPayHandler shows when no transaction number arrived,
 * and does nothing else.
 */
package com.IxvaNor;

import android.content.DialogInterface;

class ErrorDialogListener implements android.content.DialogInterface.OnClickListener {
	final UpPayHandler handler;
	ErrorDialogListener(UpPayHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		return;
	}
}
