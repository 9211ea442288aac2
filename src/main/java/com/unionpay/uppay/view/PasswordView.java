/*
 * Builds the payment password page: a title bar, a strength icon bar, a table holding a title, the
 * card info panel and the password box, then cancel and submit buttons. The password box accepts
 * no system keyboard. Touching it opens a KeyboardPopup, whose KeypadClickListener appends
 * position-encrypted digits to pwdDigits and asterisks to the box. On submit, DigitClickListener
 * decrypts the six digits and resets the box. setAgreed decides both the submit path and the back
 * target that ViewSwitchRunnable picks. resetPassword runs on every attach, so the page always
 * appears with an empty box.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.CardInfoPanel;
import com.unionpay.uppay.widget.CellTableLayout;
import com.unionpay.uppay.widget.InputBox;
import com.unionpay.uppay.widget.KeyboardPopup;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码控件。
 */
public final class PasswordView extends BaseLayout {

	private TitleBar titleBar = null;
	/**
	 * Package-visible so that KeypadClickListener can rewrite the text and colour of its EditText
	 * directly.
	 */
	InputBox pwdInput = null;
	private CardInfoPanel cardInfoPanel;
	private Button submitButton = null;
	private Button cancelButton = null;
	/**
	 * Set only through setAgreed. DigitClickListener reads it to choose ConfirmTask or
	 * CheckPasswordTask, and ViewSwitchRunnable reads it to choose the back target.
	 */
	boolean agreed;

	// 键盘区域。
	KeyboardPopup keyboard = null;

	// 密码列表及密码侦听器。
	private View.OnClickListener keyboardListener = null;
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the views they are attached to are built.
	 */
	private View.OnTouchListener touchListener = new PasswordTouchListener(this);
	private View.OnClickListener submitListener = new DigitClickListener(this);
	private View.OnClickListener cancelListener = new CancelPayClickListener(this);

	// 密码数字。
	List pwdDigits = null;
	/**
	 * Boxed digits 0 to 9, filled once when the class loads and shared by all instances.
	 */
	private static List digitList = new ArrayList(10);

	static {
		// 0~9数字。
		for (int digit = 0; digit < 10; digit++) {
			digitList.add(Integer.valueOf(digit));
		}
	}

	public PasswordView(Context context) {
		super(context);

		// 全屏布局。
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 背景色。
		this.setBackgroundColor(UiConstants.pageBackgroundColor);
		// 标题栏。
		titleBar = new TitleBar(context, UiConstants.PASSWORD_TITLE, (byte) 0);
		// The ids 10001, 10042, 10005 and 10041 anchor the RelativeLayout rules below (BELOW,
		// RIGHT_OF). Changing an id means changing every rule that refers to it.
		titleBar.setId(10001);
		addView(titleBar);

		// 强度指示图标。
		StrengthIconBar strengthBar = new StrengthIconBar(context,
				20001);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.BELOW, 10001);
		// The strength bar and table margins come from UiConstants, as in PhoneVerifyView; only the
		// button row below keeps fixed numbers.
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
		strengthBar.setId(10042);
		addView(strengthBar, param);

		// 标题、协议控件、密码输入框各占一行。
		List items = new ArrayList();
		CellItem item = null;
		TextView title = null;
		
		// Each CellItem becomes one table row, in list order: title, card panel, password box.
		item = new CellItem();
		item.setCellType(CellType.ECellTitle);
		title = new TextView(context);
		title.setText(UiConstants.PASSWORD_CELL_TITLE);
		title.setTextColor(UiConstants.cellTitleTextColor);
		title.setTextSize(DimensionUtil.scaleTextSize(UiConstants.cellTitleTextSize));
		item.add(title);
		items.add(item);		
		
		item = new CellItem();
		cardInfoPanel = new CardInfoPanel(context);
		item.add(cardInfoPanel);
		items.add(item);
		
		item = new CellItem();
		pwdInput = new InputBox(context);
		pwdInput.getEditText().setTextSize(DimensionUtil.scaleTextSize(UiConstants.PASSWORD_TEXT_SIZE));
		pwdInput.getEditText().setHintTextColor(UiConstants.hintTextColor);
		pwdInput.getEditText().setHint(UiConstants.PASSWORD_HINT);
		pwdInput.getEditText().setInputType(InputType.TYPE_NULL); // 禁用系统软键盘。
		// With the system keyboard disabled, this touch listener is the only way the box opens the
		// custom keypad.
		pwdInput.getEditText().setOnTouchListener(touchListener);
		pwdInput.setBackgroundColor(Color.TRANSPARENT);
		item.add(pwdInput);
		items.add(item);		
		
		// 表格。
		CellTableLayout table = new CellTableLayout(context, items);
		table.setId(10005);
		param = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 10042);
		param.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
		param.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
		param.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
		addView(table, param);

		// 确定、取消按钮所在在RelativeLayout。
		RelativeLayout buttonRow = new RelativeLayout(context);
		param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 10005);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.leftMargin = DimensionUtil.scaleWidth(15);
		param.rightMargin = DimensionUtil.scaleWidth(15);
		param.topMargin = DimensionUtil.scaleHeight(20);
		buttonRow.setLayoutParams(param);
		buttonRow.setId(10043);
		addView(buttonRow);

		cancelButton = new Button(context);
		StateListDrawable leftBtnSL = ButtonDrawables.createStateList(context, ButtonDrawables.GREEN);
		cancelButton.setBackgroundDrawable(leftBtnSL);
		cancelButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		cancelButton.setTextColor(UiConstants.buttonTextColor);
		cancelButton.setText(UiConstants.PASSWORD_LEFT_BUTTON_TEXT);
		cancelButton.setId(10041);
		cancelButton.setOnClickListener(cancelListener);

		buttonRow.addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		submitButton = new Button(context);
		StateListDrawable rightBtnSL = ButtonDrawables.createStateList(context, ButtonDrawables.BLUE);
		submitButton.setBackgroundDrawable(rightBtnSL);
		submitButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
		submitButton.setTextColor(UiConstants.buttonTextColor);
		submitButton.setText(UiConstants.PASSWORD_RIGHT_BUTTON_TEXT);
		// Submit runs DigitClickListener, which needs exactly six digits in pwdDigits.
		submitButton.setOnClickListener(submitListener);
		param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.RIGHT_OF, 10041);
		param.leftMargin = DimensionUtil.scaleWidth(UiConstants.BUTTON_GAP);
		buttonRow.addView(submitButton, param);

		// 使用List对象存储用户输入的密码数字。
		// Holds at most 6 entries: each is one digit already encrypted by pinCipher for its
		// position.
		pwdDigits = new ArrayList(6);
		// 键盘按键监听器以绘制密码框。
		keyboardListener = new KeypadClickListener(this);
	}

	/**
	 * 把密码框恢复为初始的状态。输入的密码被清空，界面显示为提示文字。
	 */
	final void resetPassword() {
		// The text, the colour and the digit list are reset together so the display never
		// disagrees with pwdDigits. DigitClickListener also calls this after every submit attempt.
		pwdInput.setText(UiConstants.PASSWORD_HINT);
		pwdInput.setTextColor(UiConstants.hintTextColor);
		pwdDigits.clear();
	}

	/**
	 * 设置用户协议的选择标志，并同步界面视图显示：
	 * 
	 * @param flag
	 *            用户协议的选择标志
	 */
	public void setAgreed(boolean flag) {
		// cardInfoPanel mirrors the flag, so the checkbox and the title and button texts below all
		// follow the same state.
		agreed = flag;
		cardInfoPanel.setChecked(flag);

		// 根据条款选择状态修改相关界面视图。
		if (agreed) {
			titleBar.setText(UiConstants.PASSWORD_TITLE);
			submitButton.setText(UiConstants.PASSWORD_RIGHT_BUTTON_TEXT);
		} else {
			titleBar.setText(UiConstants.PASSWORD_TITLE_NOT_AGREED);
			submitButton.setText(UiConstants.PASSWORD_RIGHT_BUTTON_TEXT_NOT_AGREED);
		}
	}

	/**
	 * 显示并且开启虚拟的数字键盘。
	 */
	public void showKeyboard() {
		// 密码输入框获得焦点，弹出自定义键盘。
		pwdInput.getEditText().requestFocus();
		// Makes a new popup every time, closing the one already shown, so the keyboard field
		// always refers to the only one.
		if (keyboard != null)
			keyboard.hide();
		// The popup is given keyboardListener, so every key press lands in KeypadClickListener.
		keyboard = new KeyboardPopup(getContext(), keyboardListener);
		keyboard.showAt(this);
	}

	/**
	 * 更新协议控件显示。
	 */
	public void resetAgreement() {
		cardInfoPanel.update();
	}

	@Override
	protected void onAttachedToWindow() {
		// The context must be a PayActivity for this cast. The back action is installed on every
		// attach, and ViewSwitchRunnable reads the agreed flag and options only when it runs.
		PayActivity activity = (PayActivity) getContext();
		activity.setBackAction(new ViewSwitchRunnable(this, activity));
		setButtonBackgrounds(submitButton, cancelButton);
		// 密码输入框显示提示信息。
		resetPassword();
		super.onAttachedToWindow();
	}
}
