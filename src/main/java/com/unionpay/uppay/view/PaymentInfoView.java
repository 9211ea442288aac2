/*
 * Builds the order confirmation screen from the shared payment model: a title bar, a strength icon
 * bar, then a table of order rows (merchant or account, amount, order id, time, card name, masked
 * card number), an optional card-binding agreement checkbox and a submit button. Views are stacked
 * vertically by id, each placed BELOW the id of the one before it. Pay type 2 swaps the table
 * title, first row and amount label to their pre-authorization texts. The submit button's
 * PaymentClickListener reads agreeBox and the model, and on attach a SuccessCallback becomes the
 * activity's back action.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.AgreementCheckBox;
import com.unionpay.uppay.widget.CellTableLayout;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付信息
 * 
 * 显示订单信息
 */
public final class PaymentInfoView extends BaseLayout {

	/**
	 * Created only when payConfig.bindCardEnabled is true and left null otherwise;
	 * PaymentClickListener reads it directly and treats null as not agreed.
	 */
	AgreementCheckBox agreeBox = null;

	private OnClickListener clickListener;

	public PaymentInfoView(Context context) {
		super(context);

		// 默认的容器方案是相对布局
		this.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(UiConstants.pageBackgroundColor);
		// Created before the submit button that uses it; the listener keeps a reference to this
		// view to reach agreeBox and payModel.
		this.clickListener = new PaymentClickListener(this);

		// 添加TitleBar组件
		LayoutParams titleBarLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		TitleBar titleBar = new TitleBar(context, UiConstants.paymentInfoTitle, (byte) 0);
		// Id 10001 is the anchor the strength bar refers to by the same literal value, so the two
		// must change together.
		titleBar.setId(10001);
		this.addView(titleBar, titleBarLp);

		// 添加StrengthIconBar组件
		StrengthIconBar strengthBar = new StrengthIconBar(context, 20005);
		RelativeLayout.LayoutParams strengthBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		strengthBarParams.addRule(RelativeLayout.BELOW,
				10001);
		strengthBarParams.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
		// Id 10042 is what the order table is placed below.
		strengthBar.setId(10042);
		this.addView(strengthBar, strengthBarParams);

		// 创建表格cells
		List<CellItem> cellItems = new ArrayList<CellItem>();

		// 表格标题
		CellItem cellItemTitle = new CellItem();
		// The first cell is typed ECellTitle and the last, the card-number row, ECellTail; the
		// rows in between get no explicit type.
		cellItemTitle.setCellType(CellType.ECellTitle);

		// 标签（支付类型 2 为预授权）
		TextView cellLabel = new TextView(context);
		// Pay type 2 prefixes the table title with the pre-auth text; any other value, including
		// 0, shows the plain order title.
		if (payModel.payConfig.payType == 2) {
			cellLabel.setText(UiConstants.preAuthPrefix + UiConstants.orderTableTitle);
		} else {
			cellLabel.setText(UiConstants.orderTableTitle);
		}
		cellLabel.setTextColor(UiConstants.cellTitleTextColor);
		cellLabel.setTextSize(UiConstants.cellTitleTextSize);
		cellItemTitle.add(cellLabel);
		cellItems.add(cellItemTitle);

		// 商户名称
		CellItem cellItemMName = new CellItem();
		LabelView labelVMName = null;
		LabelView labelVMNamevalue = null;
		// For pay type 2 this row shows the account number from getAccountNumber2 in place of the
		// merchant name; both branches add a label view and then a value view in the same order.
		if (payModel.payConfig.payType == 2) {
			labelVMName = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, UiConstants.accountNumberLabel
							+ UiConstants.labelSuffix);
			labelVMName.setGravity(Gravity.CENTER);
			cellItemMName.add(labelVMName);

			labelVMNamevalue = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, payModel.orderInfo.getAccountNumber2());
			labelVMNamevalue.setGravity(Gravity.CENTER);
			cellItemMName.add(labelVMNamevalue);
		} else {
			labelVMName = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, UiConstants.merchantNameLabel
							+ UiConstants.labelSuffix);
			labelVMName.setGravity(Gravity.CENTER);
			cellItemMName.add(labelVMName);

			labelVMNamevalue = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, payModel.orderInfo.getMerchantName());
			labelVMNamevalue.setGravity(Gravity.CENTER);
			cellItemMName.add(labelVMNamevalue);
		}
		cellItems.add(cellItemMName);

		// 交易金额
		CellItem cellItemAmount = new CellItem();
		LabelView labelVAmount = null;
		// Only the amount label differs by pay type; the value built below is the same for both.
		if (payModel.payConfig.payType == 2) {
			labelVAmount = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, UiConstants.preAuthAmountLabel
							+ UiConstants.labelSuffix);
			labelVAmount.setGravity(Gravity.CENTER);
			cellItemAmount.add(labelVAmount);
		} else {
			labelVAmount = new LabelView(context, UiConstants.labelTextSize,
					UiConstants.labelTextColor, UiConstants.transAmountLabel
							+ UiConstants.labelSuffix);
			labelVAmount.setGravity(Gravity.CENTER);
			cellItemAmount.add(labelVAmount);
		}

		// The amount is drawn in red and is the order's transAmount passed through
		// AppConfig.formatAmount with the amount unit appended.
		LabelView labelVAmountvalue = new LabelView(context,
				UiConstants.labelTextSize, Color.RED,
				AppConfig.formatAmount(payModel.orderInfo.getTransAmount())
						+ UiConstants.amountUnit);
		labelVAmountvalue.setGravity(Gravity.CENTER);
		cellItemAmount.add(labelVAmountvalue);
		cellItems.add(cellItemAmount);

		// 订单号
		CellItem cellItemOrderID = new CellItem();
		LabelView labelVOrderID = new LabelView(context, UiConstants.labelTextSize,
				UiConstants.labelTextColor, UiConstants.orderIdLabel
						+ UiConstants.labelSuffix);
		labelVOrderID.setGravity(Gravity.CENTER);
		cellItemOrderID.add(labelVOrderID);

		LabelView labelVOrderIDvalue = new LabelView(context, UiConstants.labelTextSize,
				UiConstants.labelTextColor, payModel.orderInfo.getOrderId());
		labelVOrderIDvalue.setGravity(Gravity.CENTER);
		cellItemOrderID.add(labelVOrderIDvalue);
		cellItems.add(cellItemOrderID);

		// 交易时间
		CellItem cellItemTransTime = new CellItem();
		LabelView labelVTransTime = new LabelView(context, UiConstants.labelTextSize,
				UiConstants.labelTextColor, UiConstants.transTimeLabel
						+ UiConstants.labelSuffix);
		labelVTransTime.setGravity(Gravity.CENTER);
		cellItemTransTime.add(labelVTransTime);

		// The time shown is the device's current time when this view is built, not a time read
		// from the order, so a rebuilt view shows a new time.
		LabelView labelVTransTimevalue = new LabelView(context,
				UiConstants.labelTextSize, UiConstants.labelTextColor,
				AppConfig.formatTime(AppConfig
						.currentTime()));
		labelVTransTimevalue.setGravity(Gravity.CENTER);
		cellItemTransTime.add(labelVTransTimevalue);
		cellItems.add(cellItemTransTime);

		// 银行卡名称
		CellItem cellItemCardHolderName = new CellItem();
		LabelView labelVCardHolderName = new LabelView(context, UiConstants.labelTextSize,
				UiConstants.labelTextColor, UiConstants.cardNameLabel
						+ UiConstants.labelSuffix);
		labelVCardHolderName.setGravity(Gravity.CENTER);
		cellItemCardHolderName.add(labelVCardHolderName);

		LabelView labelVCardHolderNamevalue = new LabelView(context,
				UiConstants.labelTextSize, UiConstants.labelTextColor, payModel.bankCard.getName());
		labelVCardHolderNamevalue.setGravity(Gravity.CENTER);
		cellItemCardHolderName.add(labelVCardHolderNamevalue);
		cellItems.add(cellItemCardHolderName);

		// 银行卡号
		CellItem cellItemBankNumber = new CellItem();
		cellItemBankNumber.setCellType(CellType.ECellTail);

		LabelView labelVBankNumber = new LabelView(context, UiConstants.labelTextSize,
				UiConstants.labelTextColor, UiConstants.cardNumberLabel
						+ UiConstants.labelSuffix);
		labelVBankNumber.setGravity(Gravity.CENTER);
		cellItemBankNumber.add(labelVBankNumber);

		// 显示卡号：前4后4,中间用*代替
		String cardid = payModel.bankCard.getId();
		StringBuffer builder = new StringBuffer();
		builder.append(cardid.substring(0, 4));
		builder.append(" **** **** ");
		builder.append(cardid.substring(cardid.length() - 4));
		LabelView labelVBankNumbervalue = new LabelView(context,
				UiConstants.labelTextSize, Color.RED, builder.toString());
		labelVBankNumbervalue.setGravity(Gravity.CENTER);
		cellItemBankNumber.add(labelVBankNumbervalue);
		cellItems.add(cellItemBankNumber);

		// The table shows the cells in list order: title, merchant or account, amount, order id,
		// time, card name, card number.
		CellTableLayout orderTable = new CellTableLayout(context, cellItems);
		orderTable.setId(10005);

		RelativeLayout.LayoutParams cellTableLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The table sits below the strength bar, id 10042, and carries id 10005 so the agreement
		// box or the button can follow it.
		cellTableLayoutParams.addRule(RelativeLayout.BELOW, 10042);
		cellTableLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
		cellTableLayoutParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
		cellTableLayoutParams.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
		this.addView(orderTable, cellTableLayoutParams);

		// 用户协议
		int belowId = 10005;
		if (payModel.payConfig.bindCardEnabled) {
			RelativeLayout.LayoutParams agrementParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			agrementParam.addRule(RelativeLayout.BELOW,
					10005);
			agrementParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			agrementParam.topMargin = DimensionUtil
					.scaleHeight(UiConstants.agreementTopMargin);
			agrementParam.leftMargin = DimensionUtil
					.scaleWidth(UiConstants.agreementLeftMargin);
			agrementParam.rightMargin = DimensionUtil
					.scaleWidth(UiConstants.agreementRightMargin);
			agreeBox = new AgreementCheckBox(context, UiConstants.bindCardAgreementText, 0);
			agreeBox.setId(10020);
			// The box starts checked, so the card details are saved on submit unless the user
			// unchecks it.
			agreeBox.setAgreed(true);
			this.addView(agreeBox, agrementParam);
			belowId = agreeBox.getId();
		}

		// 添加提交按钮
		RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnLayoutParam
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		btnLayoutParam.addRule(RelativeLayout.BELOW, belowId);
		btnLayoutParam.topMargin = DimensionUtil
				.scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);

		Button btnSubmit = new Button(context);
		btnSubmit.setBackgroundDrawable(ButtonDrawables.createStateList(context,
				ButtonDrawables.GREEN));
		btnSubmit.setTextSize(DimensionUtil
				.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		btnSubmit.setTextColor(UiConstants.buttonTextColor);
		btnSubmit.setText(UiConstants.submitButtonText);
		btnSubmit.setLayoutParams(btnLayoutParam);
		// Pressing submit runs PaymentClickListener, which records the agreement, may save the
		// card locally, then calls PayActivity.nextStep.
		btnSubmit.setOnClickListener(clickListener);
		this.addView(btnSubmit, btnLayoutParam);
	}

	/**
	 * Each attach replaces the activity's back action with a SuccessCallback, so back from this
	 * screen exits with the success result instead of going to an earlier view; getContext must be
	 * a PayActivity or the cast fails.
	 */
	@Override
	protected final void onAttachedToWindow() {
		PayActivity pa = (PayActivity) getContext();
		pa.setBackAction(new SuccessCallback(this, pa));
		super.onAttachedToWindow();
	}
}
