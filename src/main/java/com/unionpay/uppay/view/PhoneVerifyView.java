/*
 * Builds the phone verification page: a title, a strength icon bar, a table with a title, a card
 * info panel, a read-only phone row and an SMS code row, then back and next buttons.
 * PhoneClickListener on the countdown button sends a code for the phone number. NextClickListener
 * on the next button validates both fields and starts verification. Their error dialogs return
 * focus to a field through showSoftInput. updateViewText fills the phone number from the payment
 * model. onAttachedToWindow installs ShowViewRunnable as the back action and keeps the soft
 * keyboard hidden when the page appears.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.LogUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.CardInfoPanel;
import com.unionpay.uppay.widget.CellTableLayout;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.InputBox;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机验证控件。
 * <p>
 * 手机验证控件，表单类型，包含手机号、验证码、验证码按钮、确定、取消按钮。
 */

public final class PhoneVerifyView extends BaseLayout {

	// 手机号文本框。
	InputBox phoneInput;
	// 验证码文本框。
	InputBox codeInput = null;
	/**
	 * Forced to checked in the constructor; updateViewText refreshes its content.
	 */
	private CardInfoPanel cardInfoPanel;
	// 获取验证码按钮。
	CountdownButton sendCodeButton;
	// 返回按钮。
	private Button leftButton = null;
	// 确定按钮。
	private Button rightButton = null;

	// 获取验证码按钮侦听器。
	private OnClickListener sendCodeListener = new PhoneClickListener(this);
	// 确定按钮侦听器。
	private OnClickListener nextListener = new NextClickListener(this);

	/**
	 * 创建新的手机验证控件。
	 * 
	 * @param context
	 *            应用程序的上下文
	 */
	public PhoneVerifyView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 背景色。
		this.setBackgroundColor(UiConstants.pageBackgroundColor);

		// 标题。
		TitleBar titleBar = new TitleBar(this.context, UiConstants.PHONE_VERIFY_TITLE, (byte) 0);
		// The ids 10001, 10042, 10005 and 10041 chain the RelativeLayout rules below (BELOW,
		// RIGHT_OF). They are the same ids PasswordView uses, but each page has its own layout.
		titleBar.setId(10001);
		addView(titleBar);

		// 强度指示图标。
		StrengthIconBar strengthBar = new StrengthIconBar(this.context,
				20010);
		RelativeLayout.LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.BELOW, 10001);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
		strengthBar.setId(10042);
		addView(strengthBar, param);

		// 将标题、卡信息、电话号码、验证码所在的Item添加到CellTable中。
		List items = new ArrayList();
		CellItem item = null;
		TextView title = null;
		
		item = new CellItem();
		item.setCellType(CellType.ECellTitle);
		title = new TextView(this.context);
		title.setText(UiConstants.PHONE_CELL_TITLE);
		title.setTextColor(UiConstants.cellTitleTextColor);
		title.setTextSize(UiConstants.cellTitleTextSize);
		item.add(title);
		items.add(item);		
		
		item = new CellItem();
		cardInfoPanel = new CardInfoPanel(this.context);
		// Always checked on this page, unlike the password page, where setAgreed drives it.
		cardInfoPanel.setChecked(true);
		item.add(cardInfoPanel);
		items.add(item);

		item = new CellItem();
		item.setCellType(CellType.ECellContainBtn);
		phoneInput = new InputBox(this.context);
		phoneInput.getEditText().setTextSize(DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
		// LengthFilter caps typed input at 11 characters, the exact length PhoneClickListener
		// requires.
		phoneInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER); // 仅数字
		// The phone number is read-only here; updateViewText fills it from the payment model.
		phoneInput.getEditText().setEnabled(false);
		item.add(phoneInput);

		StateListDrawable stateList = ButtonDrawables.createStateList(this.context, ButtonDrawables.SMALL_BUTTON);
		CountdownButton spacerButton = new CountdownButton(this.context, "", stateList);
		// INVISIBLE keeps the button's layout space, so the phone row has the same shape as the
		// code row with its real send button.
		spacerButton.setVisibility(View.INVISIBLE);
		item.add(spacerButton);

		items.add(item);

		item = new CellItem();
		item.setCellType(CellType.ECellContainBtn);
		codeInput = new InputBox(this.context);
		codeInput.getEditText().setTextSize(DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
		codeInput.getEditText().setHintTextColor(UiConstants.hintTextColor);
		codeInput.getEditText().setHint(UiConstants.verifyCodeHint);
		// Capped at 6 characters; NextClickListener rejects any code shorter than 6.
		codeInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER); // 仅数字
		item.add(codeInput);

		StateListDrawable sendCodeDrawable = ButtonDrawables.createStateList(this.context, ButtonDrawables.SMALL_BUTTON);
		sendCodeButton = new CountdownButton(this.context, UiConstants.sendCodeText, sendCodeDrawable);
		sendCodeButton.setLabelColor(Color.WHITE);
		// A click runs PhoneClickListener, which passes this button to SmsSendTask.
		sendCodeButton.setOnClickListener(sendCodeListener);
		item.add(sendCodeButton);

		items.add(item);

		// 添加表格。
		CellTableLayout table = new CellTableLayout(this.context, items);
		table.setId(10005);
		param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 10042);
		param.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
		param.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
		addView(table, param);

		// 确定、取消按钮所在在RelativeLayout。
		RelativeLayout buttonRow = new RelativeLayout(this.context);
		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 10005);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);
		buttonRow.setLayoutParams(param);
		buttonRow.setId(10043);
		addView(buttonRow);

		leftButton = new Button(this.context);
		StateListDrawable leftBtnSL = ButtonDrawables.createStateList(this.context,  ButtonDrawables.GREEN);
		leftButton.setBackgroundDrawable(leftBtnSL);
		leftButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		leftButton.setTextColor(UiConstants.buttonTextColor);
		leftButton.setText(UiConstants.BACK_BUTTON_TEXT);
		leftButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		leftButton.setId(10041);
		leftButton.setOnClickListener(new PhoneBackClickListener(this));
		buttonRow.addView(leftButton);

		rightButton = new Button(this.context);
		StateListDrawable rightBtnSL = ButtonDrawables.createStateList(this.context, ButtonDrawables.BLUE);
		rightButton.setBackgroundDrawable(rightBtnSL);
		rightButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		rightButton.setTextColor(UiConstants.buttonTextColor);
		rightButton.setText(UiConstants.NEXT_BUTTON_TEXT);
		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.RIGHT_OF, 10041);
		param.leftMargin = DimensionUtil.scaleWidth(UiConstants.BUTTON_GAP);
		rightButton.setLayoutParams(param);
		// NextClickListener reads phoneInput and codeInput directly through its reference to this
		// view.
		rightButton.setOnClickListener(nextListener);
		buttonRow.addView(rightButton);
	}

	/**
	 * 显示软件键盘。
	 * 
	 * @param edit
	 *            显示键盘的编辑框
	 */
	void showSoftInput(EditText edit) {
		// Focus comes first, then selectAll, so new typing replaces the old value. Finally the
		// InputMethodManager is asked to toggle the soft keyboard with no flags.
		edit.requestFocus();
		edit.selectAll();
		((InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				0, 0);
	}

	/**
	 * 更新界面视图。
	 */
	public void updateViewText() {
		LogUtil.log("uppay", "updateViewText() +++");
		cardInfoPanel.update();
		// 显示手机号。
		phoneInput.getEditText().setText(payModel.payInfo.getPhoneNumber());
		LogUtil.log("uppay", "updateViewText() ---");
	}

	public void clearCode() {
		// Empties only the code box; the phone box is left as it is.
		codeInput.getEditText().setText("");
	}

	/**
	 * 获取验证码文本框获得焦点，软件键盘弹出。
	 */
	public void focusCodeInput() {
		// Same path the error dialogs use: the code box gets focus, its text is selected and the
		// soft keyboard is toggled.
		showSoftInput(codeInput.getEditText());
	}

	@Override
	protected void onAttachedToWindow() {
		// The context must be a PayActivity. Back from this page shows the cached view 20004
		// through ShowViewRunnable, and SOFT_INPUT_STATE_HIDDEN below keeps the window from
		// raising the keyboard when the page appears.
		PayActivity activity = (PayActivity) getContext();
		activity.setBackAction(new ShowViewRunnable(this, activity));

		setButtonBackgrounds(rightButton, leftButton);

		// 设定Activity窗口与软键盘的交互方式。
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases focus from any field of this page when the page is removed from the window.
		this.clearFocus();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Adds nothing to the superclass drawing.
		super.onDraw(canvas);
	}
}
