package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankListView;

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
        PaymentModel config = AppConfig.getModel(context);
        ViewCache cache = config.viewCache;
        BankListView bankListView = (BankListView) cache.get(20006);

        if (null == bankListView) {
            String[] creditCardBankList = model.service.getCreditCardBankList();

            if (creditCardBankList != null) {
                model.creditCardBanks = Arrays.asList(creditCardBankList);
            }

            String[] debitCardBankList = model.service.getDebitCardBankList();

            if (debitCardBankList != null) {
                model.debitCardBanks = Arrays.asList(debitCardBankList);
            }

            String[] prepaidCardBankList = model.service.getPrepaidCardBankList();

            if (prepaidCardBankList != null) {
                model.prepaidCardBanks = Arrays.asList(prepaidCardBankList);
            }
        }

        return taskParams;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskParams taskParams = (TaskParams) result;
        dismissProgress();

        if (taskParams.isDone()) {
            handleFailure(taskParams);
        } else {
            PayActivity activity = (PayActivity) context;
            BankListView bankListView = new BankListView(activity);
            activity.setContentView(bankListView);
        }

        super.onPostExecute(result);
    }
}
