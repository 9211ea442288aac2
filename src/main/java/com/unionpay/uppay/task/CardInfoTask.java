/*
 * Looks up a card number with the payment engine and moves the user to the next input screen.
 * doInBackground sends the number with the phone number and SMS code held in the model, and stores
 * a BankCardInfo built from the engine's answers. A -1 result marks failure instead. onPostExecute
 * then shows the PIN screen for debit or prepaid cards, or the CVN2 and expiry screen for credit
 * cards, reusing views cached under keys 20001 and 20007.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BaseLayout;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.PasswordView;

import java.io.FileOutputStream;

public final class CardInfoTask extends TaskBase {

    public CardInfoTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showLoadingDialog(UiConstants.PROGRESS_TEXT);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskParams taskParams = ((TaskParams[]) params)[0];
        // The task's data must be the card number as a String.
        String cardNumber = (String) taskParams.getData();

        // A -1 result sets the done flag, which onPostExecute treats as failure; any other result
        // counts as success.
        if (model.payEngine.requestCardInfo(cardNumber,
                                    model.payInfo.getPhoneNumber(),
                                    model.payInfo.getMsgVerfiyCode()) == -1) {
            populateResult(taskParams, true);
        } else {
            BankCardInfo cardInfo = buildCardInfo(cardNumber);

            if (null != cardInfo) {
                model.bankCard = cardInfo;
            }
        }

        return taskParams;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskParams taskParams = (TaskParams) result;
        dismissLoadingDialog();

        if (taskParams.isDone()) {
            showErrorDialog(taskParams);
        } else {
            PayActivity activity = (PayActivity) context;
            ViewCache cache = model.viewCache;

            BaseLayout view = null;
            String type = model.bankCard.getType();

            // Debit is matched ignoring case, while prepaid is matched only with this exact
            // spelling.
            if ("DebitCard".equalsIgnoreCase(type)
                || "PrepaidCard".equals(type)) {
                view = (PasswordView) cache.get(20001);

                if (null == view) {
                    view = new PasswordView(activity);
                    cache.put(20001, view);
                }

                PasswordView passwordView = (PasswordView) view;
                // Resets the agreement and pre-ticks it, then clears any CVN2 and expiry stored by
                // an earlier credit-card attempt.
                passwordView.resetAgreement();
                passwordView.setAgreed(true);
                model.payInfo.setCvn2(null);
                model.payInfo.setExpireDate(null);
            } else if ("CreditCard".equalsIgnoreCase(type)) {
                view = (CardInfoView) cache.get(20007);

                if (null == view) {
                    view = new CardInfoView(activity);
                    cache.put(20007, view);
                }

                CardInfoView cardInfoView = (CardInfoView) view;
                cardInfoView.refresh();
                cardInfoView.clearInputs();
                // Clears any password stored by an earlier debit or prepaid attempt.
                model.payInfo.setPassword(null);
            }

            // If the type matches neither branch, view is still null here.
            activity.setContentView(view);
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void showErrorDialog(TaskParams taskParams) {
        ViewCache cache = (AppConfig.getModel(context)).viewCache;

        // Only the amount-limit operation code gets the limit dialog; every other failure goes to
        // the base dialog.
        if (taskParams.getOperation() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.code) {
            showLimitDialog(cache);
        } else {
            super.showErrorDialog(taskParams);
        }
    }

    /**
     * Reads the card type, bank name and logo bytes that the engine holds after requestCardInfo,
     * and saves the logo to private app storage. The file name joins characters 2–3 and the last
     * four characters of the number, so "6222021234567890" gives "22" + "7890" + ".dat" =
     * "227890.dat". The number needs at least four characters. A failed write is printed and
     * ignored, and the name is still returned.
     */
    private BankCardInfo buildCardInfo(String cardNumber) {
        String cardType = model.payEngine.getCardType();
        String bankName = model.payEngine.getBankName();

        String bankLogo = null;
        byte[] logoImage = model.payEngine.getBankLogo();

        if (null != logoImage) {
            bankLogo = cardNumber.substring(2, 4)
                       + cardNumber.substring((cardNumber.length() - 4))
                       + ".dat";

            try (FileOutputStream fos = context.openFileOutput(bankLogo,
                                       Context.MODE_PRIVATE)) {
                fos.write(logoImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new BankCardInfo(0,
                bankName,
                cardNumber,
                cardType,
                bankLogo,
                null);
    }
}
