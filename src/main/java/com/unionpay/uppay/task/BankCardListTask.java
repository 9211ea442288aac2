/*
 * Fetches the bank card list from the payment engine in the background, then shows it in a cached
 * list view, or shows an error dialog on failure. onPreExecute shows a loading dialog only when no
 * list is cached yet. doInBackground fills model.bankCardList between engine powerOn and
 * powerDown. onPostExecute dismisses the dialog and picks the page by the result's done flag.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankCardListView;

public final class BankCardListTask extends TaskBase {

	public BankCardListTask(Context context) {
		super(context);
	}

	/**
	 * Loads the card list until a run fetches it; later runs reuse model.bankCardList.
	 */
	protected final Object doInBackground(Object[] paramsArray) {
		TaskParams result = ((TaskParams[]) paramsArray)[0];

		if (model.bankCardList == null) {
			//Banklist
			model.bankCardList = new ArrayList();
			model.payEngine.powerOn();
			// On failure, populateResult marks the result done and copies the error message and
			// operation code into it.
			if(!model.payEngine.getBankCardList(AppConfig.getInstance(), model.bankCardList, model.errorInfo))
			{
				populateResult(result, true);
				// Clearing the list makes the next run fetch it again instead of reusing a partial
				// list.
				model.bankCardList = null;
			}

			model.payEngine.powerDown();
		}
		return result;
	}

	protected final void onPostExecute(Object doBgResult) {
		TaskParams result = (TaskParams) doBgResult;
		dismissLoadingDialog();
		// Here the done flag is set only on a failed fetch, so it means an error.
		if (result.isDone())
			showErrorDialog(result);
		else {
			Activity pageActivity = (Activity)context;
			ViewCache pageViewCache = AppConfig.getModel(context).viewCache;
			// Cache key 20003 holds the list view; an existing view is refreshed rather than
			// rebuilt.
			BankCardListView bankCardListView = (BankCardListView)(pageViewCache.get(20003));
			if(bankCardListView == null)
			{
				bankCardListView = new BankCardListView(pageActivity);
				pageViewCache.put(20003, bankCardListView);
			}
			else
			{
				bankCardListView.refresh();
			}
			pageActivity.setContentView(bankCardListView);
		}

	}

	protected final void onPreExecute() {
		if (AppConfig.getModel(context).bankCardList == null)
			showLoadingDialog(UiConstants.PROGRESS_TEXT);
		super.onPreExecute();
	}
}
