/*
 * Handles the positive button of every dialog that showErrorDialog builds. After dismissing the
 * dialog, an upgrade-exit result opens the engine's upgrade URL and ends the activity with "fail".
 * Any other result goes to showOperationPage, which redisplays the matching input page.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.util.OperationCode;

final class ErrorRetryDialogListener implements View.OnClickListener
{
	final TaskBase owner;
	final TaskParams result;
	ErrorRetryDialogListener(TaskBase task, TaskParams taskParam)
	{
		owner = task;
		result = taskParam;
	}
	
	public final void onClick(View view) {
		owner.errorDialog.dismiss();
	Log.e("BaseTask", "onErrorDialogConfirmed +++");
	if (result.getOperation() == OperationCode.OPERATION_UPGRADE_EXIT.code)
	{
		String downloadURL = owner.model.payEngine
		.getUpgradeURL();
		owner.payActivity.openUrl(downloadURL);
		owner.payActivity.exitWithResult("fail");
	}
	else
		owner.showOperationPage(result);
	}

}
