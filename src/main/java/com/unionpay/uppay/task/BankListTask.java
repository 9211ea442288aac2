/*
 * Prepares the bank-selection screen. In the background it fills the model's credit, debit and
 * prepaid bank lists from the payment engine. On the UI thread it then shows either an error
 * dialog or a new BankSelectView as the activity content. The lists are fetched only when no view
 * is cached under key 20006.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankSelectView;

import java.util.Arrays;

public final class BankListTask extends TaskBase {

    public BankListTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskParams taskParams = ((TaskParams[]) params)[0];
        ViewCache cache = model.viewCache;
        // A view cached under key 20006 means the lists were already loaded, so the engine is not
        // queried again.
        BankSelectView bankListView = (BankSelectView) cache.get(20006);

        if (null == bankListView) {
            String[] creditCardBankList = model.payEngine.getCreditCardBankList();

            // A null list from the engine leaves the model's earlier list in place.
            if (creditCardBankList != null) {
                model.creditCardBanks = Arrays.asList(creditCardBankList);
            }

            String[] debitCardBankList = model.payEngine.getDebitCardBankList();

            if (debitCardBankList != null) {
                model.debitCardBanks = Arrays.asList(debitCardBankList);
            }

            String[] prepaidCardBankList = model.payEngine.getPrepaidCardBankList();

            if (prepaidCardBankList != null) {
                model.prepaidCardBanks = Arrays.asList(prepaidCardBankList);
            }
        }

        return taskParams;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskParams taskParams = (TaskParams) result;
        dismissLoadingDialog();

        // In these tasks the done flag marks failure, so it leads to the error dialog instead of
        // the new screen.
        if (taskParams.isDone()) {
            showErrorDialog(taskParams);
        } else {
            PayActivity activity = (PayActivity) context;
            BankSelectView bankListView = new BankSelectView(activity);
            activity.setContentView(bankListView);
        }

        super.onPostExecute(result);
    }
}
