/*
 * Builds the bank list screen: a title bar on top and, below it, a scroll view holding three
 * titled text lists of credit, debit and prepaid card banks read from the payment model, separated
 * by thin divider lines. Inside the scrolled layout each section is placed below the one before it
 * by view id, so the ids set here must stay distinct and the BELOW rules must match them. When the
 * view is attached, it installs a BankSelectCallback as the activity's back action, which takes
 * the user back to card input.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.TextListView;
import com.unionpay.uppay.widget.TitleBar;

/**
 * 银行列表视图
 */
public final class BankSelectView extends RelativeLayout {

	public BankSelectView(Context context) {
		super(context);
		PaymentModel model = AppConfig.getModel(context);
		// 默认的容器方案是相对布局
		this.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(UiConstants.pageBackgroundColor);
		// 添加TitleBar组件
		LayoutParams titleBarLp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		TitleBar titleBar = new TitleBar(context,
				UiConstants.bankSelectTitle);
		// Id 10001 is the anchor the scroll view refers to by the same literal value, so the two
		// must change together.
		titleBar.setId(10001);
		this.addView(titleBar, titleBarLp);

		final ScrollView scrollView = new ScrollView(context);
		final RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollViewLp.addRule(RelativeLayout.BELOW,
				10001);
		this.addView(scrollView, scrollViewLp);

		// A ScrollView takes a single child, so all lists and dividers go into this inner
		// RelativeLayout rather than into the scroll view itself.
		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView.addView(rl , rlLp);

		// 第一组银行列表
		TextListView bankOneBox = null;

		// When the model has no credit card list, null is passed to TextListView as its items;
		// otherwise the collection is copied into an array in its iteration order.
		String[] bankOne = null;
		if (model.creditCardBanks != null) {
			bankOne = model.creditCardBanks
					.toArray(new String[0]);
		}
		bankOneBox = new TextListView(context,
				UiConstants.creditCardTitle, bankOne);
		// The first list has no BELOW rule, so it sits at the top of the inner layout; its id is
		// what the first divider is placed below.
		bankOneBox.setId(10027);
		RelativeLayout.LayoutParams oneBoxParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		oneBoxParam.topMargin = DimensionUtil.scaleHeight(10);
		rl.addView(bankOneBox, oneBoxParam);

		LabelView splitLine1 = new LabelView(context);
		splitLine1.setBackgroundColor(-7764088);
		splitLine1.setId(10033);
		// Each divider is a full-width view 2 pixels high, placed below the list before it with
		// scaled side and top margins.
		LayoutParams splitLine1Param = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		splitLine1Param.addRule(RelativeLayout.BELOW,bankOneBox.getId());
		splitLine1Param.setMargins(DimensionUtil.scaleWidth(20), DimensionUtil.scaleHeight(20), DimensionUtil.scaleWidth(15), -1);
		splitLine1.setLayoutParams(splitLine1Param);
		rl.addView(splitLine1);

		// 第二组银行列表
		TextListView bankTwoBox = null;
		String[] bankTwo = null;
		if (model.debitCardBanks != null) {
			bankTwo = model.debitCardBanks
					.toArray(new String[0]);
		}
		bankTwoBox = new TextListView(context,
				UiConstants.debitCardTitle, bankTwo);
		RelativeLayout.LayoutParams twoBoxParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bankTwoBox.setId(10032);
		// The second list follows the first divider by id and the second divider follows this
		// list, so reordering sections means rewiring these BELOW rules.
		twoBoxParam.addRule(RelativeLayout.BELOW,
				splitLine1.getId());
		twoBoxParam.topMargin = DimensionUtil.scaleHeight(15);
		rl.addView(bankTwoBox, twoBoxParam);

		LabelView splitLine2 = new LabelView(context);
		splitLine2.setBackgroundColor(-7764088);
		splitLine2.setId(10029);
		LayoutParams splitLine2Param = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		splitLine2Param.addRule(RelativeLayout.BELOW,bankTwoBox.getId());
		splitLine2Param.setMargins(DimensionUtil.scaleWidth(20), DimensionUtil.scaleHeight(20), DimensionUtil.scaleWidth(15), -1);
		splitLine2.setLayoutParams(splitLine2Param);
		rl.addView(splitLine2);

		// 第三组银行列表
		TextListView bankThreeBox = null;
		String[] bankThree = null;
		if (model.prepaidCardBanks != null) {
			bankThree = model.prepaidCardBanks
					.toArray(new String[0]);
		}
		bankThreeBox = new TextListView(context,
				UiConstants.prepaidCardTitle, bankThree);
		RelativeLayout.LayoutParams threeBoxParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The third list gets no id because nothing is placed below it.
		threeBoxParam.addRule(RelativeLayout.BELOW,
				splitLine2.getId());
		threeBoxParam.topMargin = DimensionUtil.scaleHeight(15);
		rl.addView(bankThreeBox, threeBoxParam);
	}

	/**
	 * Each attach sets a new BankSelectCallback as the activity's back action, so back from this
	 * screen returns to card input; getContext must be a PayActivity or the cast fails.
	 */
	@Override
	protected final void onAttachedToWindow() {
		PayActivity pa = (PayActivity) getContext();
		pa.setBackAction(new BankSelectCallback(this, pa));
		super.onAttachedToWindow();
	}
}
