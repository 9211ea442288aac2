/*
 * Builds a full-screen RelativeLayout page in this order: a title bar, a strength bar below it,
 * and a vertical list of buttons below that. refresh() fills the list from payModel.bankCardList
 * and adds one last button. A card button stores that card in the model, turns cardInputMode off,
 * takes the card's phone from the engine and shows the PhoneVerifyView kept in viewCache slot
 * 20010. The last button drops earlier card input through PaymentUtils and shows the cached
 * card-entry view. Both handlers cast context to PayActivity, so the page only works inside one.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.PaymentUtils;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.CardInfoPanel;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitleBar;

/**
 * The account's bound cards (model.bankCardList), the first page when a card was saved: picking
 * one goes to the phone verify page with that card's phone, the last button to card entry.
 */
public final class BankCardListView extends BaseLayout {

	private LinearLayout cardList = null;

	public BankCardListView(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(UiConstants.pageBackgroundColor);

		TitleBar titleBar = new TitleBar(context, UiConstants.bankCardListTitle, (byte) 0);
		// The id must be set before the strength bar's BELOW rule refers to it; 10042 plays the
		// same part for the list.
		titleBar.setId(10001);
		addView(titleBar);

		StrengthIconBar strengthBar = new StrengthIconBar(context, 20003);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.BELOW, 10001);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
		strengthBar.setId(10042);
		addView(strengthBar, param);

		cardList = new LinearLayout(context);
		cardList.setOrientation(LinearLayout.VERTICAL);
		param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 10042);
		param.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
		param.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
		addView(cardList, param);
		// Called last because it needs cardList built; the constructor thus shows the cards held
		// at creation.
		refresh();
	}

	/** Lists the cards the model holds now. */
	public final void refresh() {
		// Clears the old rows first, so calling refresh again rebuilds the list instead of
		// appending a second copy.
		cardList.removeAllViews();
		for (final BankCardInfo card : payModel.bankCardList) {
			Button cardButton = new Button(context);
			cardButton.setText(CardInfoPanel.describe(card));
			cardButton.setTextColor(UiConstants.buttonTextColor);
			cardButton.setBackgroundDrawable(ButtonDrawables.createStateList(context, ButtonDrawables.BLUE));
			cardButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The final loop variable lets each button keep its own card, so a tap on row
					// 2 always picks the second card of the list as it was at refresh.
					pickCard(card);
				}
			});
			addRow(cardButton);
		}

		Button otherButton = new Button(context);
		otherButton.setText(UiConstants.otherCardText);
		otherButton.setTextColor(UiConstants.buttonTextColor);
		otherButton.setBackgroundDrawable(ButtonDrawables.createStateList(context, ButtonDrawables.GREEN));
		otherButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				useOtherCard();
			}
		});
		addRow(otherButton);
	}

	private void addRow(Button button) {
		button.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gap below every row, the last one included, 10 design units before scaling.
		rowParams.bottomMargin = DimensionUtil.scaleHeight(10);
		cardList.addView(button, rowParams);
	}

	private void pickCard(BankCardInfo card) {
		PayActivity activity = (PayActivity) context;
		payModel.bankCard = card;
		payModel.state.cardInputMode = false;
		// The phone comes from the engine by the card's index, replacing any number typed earlier.
		payModel.payInfo.setPhoneNumber(payModel.payEngine.getBankCardPhone(card.getIndex()));
		// Made once and cached, so later picks reuse the same page and must reset it, as the next
		// two calls do.
		PhoneVerifyView phoneVerifyView = (PhoneVerifyView) payModel.viewCache.get(20010);
		if (phoneVerifyView == null) {
			phoneVerifyView = new PhoneVerifyView(activity);
			payModel.viewCache.put(20010, phoneVerifyView);
		}
		// Clears the previous code first, so a code typed for another card is not shown again.
		phoneVerifyView.clearCode();
		phoneVerifyView.updateViewText();
		activity.setContentView(phoneVerifyView);
	}

	private void useOtherCard() {
		PayActivity activity = (PayActivity) context;
		// Drops the saved card and its phone, code, password, CVN2 and expiry before card entry
		// starts.
		PaymentUtils.prepareCardInput(activity);
		payModel.state.cardInputMode = true;
		CardInputView cardInputView = payModel.viewCache.getCardInputView(activity);
		// The card-entry view is cached, so its fields would otherwise still hold the last input.
		cardInputView.resetFields();
		activity.setContentView(cardInputView);
	}
}
