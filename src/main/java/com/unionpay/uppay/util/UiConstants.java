/*
 * Holds only static final fields and no code: page texts, ARGB colours, text sizes, margins and
 * corner radii, grouped by the page that shows them. Views read them directly. BankCardListView
 * takes its title, its last button's text, the page colour, the button text colour and the
 * strength-bar and table margins from here. AgreementCheckBox derives its smaller style from
 * labelTextSize. CardInfoPanel takes its card-type words from here. A change here changes every
 * page that reads the field, and a size change is scaled by DimensionUtil wherever it is used.
 */
package com.unionpay.uppay.util;

/**
 * Texts, colours and sizes of the plugin's pages. Sizes are design units of the 800x480 layout,
 * scaled by DimensionUtil, except the MARGIN ones of MessageDialog, which are pixels.
 */
public final class UiConstants {

	// 通用
	public static final String PROGRESS_TEXT = "正在处理，请稍候...";
	public static final String POSITIVE_BUTTON_TEXT = "确定";
	public static final String NEGATIVE_BUTTON_TEXT = "取消";
	public static final String BACK_BUTTON_TEXT = "返回";
	public static final String NEXT_BUTTON_TEXT = "下一步";
	public static final String invalidPhoneNumberMessage = "请输入正确的11位手机号码";
	public static final String invalidVerifyCodeMessage = "请输入6位短信验证码";
	public static final String sendCodeText = "获取验证码";
	public static final String verifyCodeHint = "短信验证码";
	/**
	 * Begins with the word for seconds, so it is meant to follow a count, the seconds left before
	 * a new code can be asked for.
	 */
	public static final String SMS_COUNTDOWN = "秒后重新获取";
	/**
	 * A full-width colon, the form that follows a Chinese label.
	 */
	public static final String labelSuffix = "：";
	public static final String amountUnit = "元";

	// 银行列表
	public static final String bankSelectTitle = "支持的银行";
	/**
	 * CardInfoPanel.describe picks this for type "CreditCard", prepaidCardTitle for "PrepaidCard",
	 * and debitCardTitle for every other type, null included.
	 */
	public static final String creditCardTitle = "信用卡";
	public static final String debitCardTitle = "借记卡";
	public static final String prepaidCardTitle = "预付卡";
	public static final String SHOW_ALL_TEXT = "显示全部";

	// 已绑定的银行卡
	public static final String bankCardListTitle = "选择银行卡";
	/**
	 * Text of BankCardListView's last button, which is added after the card buttons even when the
	 * model holds no cards.
	 */
	public static final String otherCardText = "使用其他银行卡";

	// 卡号输入
	public static final String cardInputTitle = "银行卡支付";
	public static final String cellTitleText = "请填写银行卡信息";
	public static final String cardNumberHint = "请输入银行卡号";
	public static final String phoneNumberHint = "银行预留手机号";
	public static final String agreementText = "我已阅读并同意《银联在线支付用户服务协议》";
	public static final String tipTitle = "温馨提示";
	public static final String tipText = "支持各大银行的借记卡、信用卡和预付卡，点击卡号右侧的按钮可查看支持的银行。";
	public static final String invalidCardNumberMessage = "请输入正确的银行卡号";
	public static final String agreementRequiredMessage = "请先阅读并同意用户服务协议";

	// 信用卡信息
	public static final String CARD_INFO_TITLE = "信用卡信息";
	public static final String CARD_INFO_INSTRUCTION = "请填写信用卡背面的安全码及有效期";
	public static final String CVN2_HINT = "卡背面末三位数字";
	public static final String EXPIRE_DATE_LABEL = "有效期";
	public static final String CVN2_INVALID_TEXT = "请输入3位CVN2安全码";
	public static final String EXPIRE_DATE_INVALID_TEXT = "请选择正确的有效期";

	// 密码
	public static final String PASSWORD_TITLE = "输入密码";
	public static final String PASSWORD_TITLE_NOT_AGREED = "验证密码";
	public static final String PASSWORD_CELL_TITLE = "请输入银行卡密码";
	public static final String PASSWORD_HINT = "点击输入6位密码";
	public static final String PASSWORD_LEFT_BUTTON_TEXT = "取消支付";
	public static final String PASSWORD_RIGHT_BUTTON_TEXT = "确认支付";
	public static final String PASSWORD_RIGHT_BUTTON_TEXT_NOT_AGREED = "验证";
	public static final String PASSWORD_INCOMPLETE_MESSAGE = "请输入6位数字密码";

	// 手机验证
	public static final String PHONE_VERIFY_TITLE = "手机验证";
	public static final String PHONE_CELL_TITLE = "请验证银行预留手机号";
	public static final String PHONE_EMPTY_MESSAGE = "请输入手机号码";

	// 支付结果
	public static final String paymentInfoTitle = "支付成功";
	public static final String orderTableTitle = "订单信息";
	public static final String preAuthPrefix = "预授权";
	public static final String accountNumberLabel = "账号";
	public static final String merchantNameLabel = "商户名称";
	public static final String transAmountLabel = "交易金额";
	public static final String preAuthAmountLabel = "预授权金额";
	public static final String orderIdLabel = "订单号";
	public static final String transTimeLabel = "交易时间";
	public static final String cardNameLabel = "银行卡";
	public static final String cardNumberLabel = "卡号";
	public static final String bindCardAgreementText = "绑定此卡，下次支付更便捷";
	public static final String submitButtonText = "完成";
	/**
	 * Already ends in a full-width colon, so it needs no labelSuffix after it.
	 */
	public static final String REMAINING_AMOUNT_LABEL = "待支付金额：";

	// 对话框
	public static final String CAPTION_PREFIX = "验证码已发送至";
	public static final String CAPTION_TIP = "请注意查收短信";
	/**
	 * THREE_ITEM_PREFIX and THREE_ITEM_SUFFIX wrap a count of items, as in "共3项".
	 */
	public static final String THREE_ITEM_PREFIX = "共";
	public static final String THREE_ITEM_SUFFIX = "项";

	public static final String ITEM_MARKER = "·";

	// 颜色
	public static final int pageBackgroundColor = 0xFFEFF3F7;
	public static final int cellTitleTextColor = 0xFF1D4F86;
	public static final int labelTextColor = 0xFF393939;
	public static final int hintTextColor = 0xFF797979;
	public static final int INSTRUCTION_TEXT_COLOR = 0xFF5A6470;
	public static final int buttonTextColor = 0xFFFFFFFF;
	public static final int accentTextColor = 0xFFFFE27A;
	public static final int BORDER_COLOR = 0xFFB8C4D0;
	public static final int TITLE_TEXT_COLOR = 0xFFE06C00;
	public static final int MESSAGE_TEXT_COLOR = 0xFFFFFFFF;
	public static final int OK_TEXT_COLOR = 0xFFFFFFFF;
	public static final int CANCEL_TEXT_COLOR = 0xFF333333;

	// 字号
	public static final int TITLE_TEXT_SIZE = 22;
	public static final int cellTitleTextSize = 18;
	public static final int inputTextSize = 18;
	/**
	 * AgreementCheckBox uses this value for style 0 and this minus 2, so 11 before scaling, for
	 * style 1.
	 */
	public static final int labelTextSize = 13;
	public static final int INSTRUCTION_TEXT_SIZE = 16;
	public static final int BUTTON_TEXT_SIZE = 18;
	public static final int PASSWORD_TEXT_SIZE = 20;
	public static final int ITEM_TEXT_SIZE = 14;
	public static final int MESSAGE_TEXT_SIZE = 18;
	public static final int AMOUNT_TEXT_SIZE = 16;

	// 间距
	public static final int TITLE_MARGIN = 15;
	/**
	 * BankCardListView scales this with scaleHeight for the gap under its title bar. It scales the
	 * TABLE_ left and right margins with scaleWidth and the top one with scaleHeight.
	 */
	public static final int STRENGTH_BAR_TOP_MARGIN = 15;
	public static final int TABLE_LEFT_MARGIN = 15;
	public static final int TABLE_RIGHT_MARGIN = 15;
	public static final int TABLE_TOP_MARGIN = 15;
	public static final int formBottomMargin = 20;
	public static final int BUTTONS_TOP_MARGIN = 8;
	public static final int BUTTON_GAP = 30;
	public static final int tipPanelTopMargin = 20;
	public static final int agreementTopMargin = 5;
	public static final int agreementLeftMargin = 15;
	public static final int agreementRightMargin = 15;
	public static final int PANEL_VERTICAL_MARGIN = 8;
	public static final int PANEL_CORNER_RADIUS = 10;
	public static final int MESSAGE_MARGIN_TOP = 15;
	public static final int MESSAGE_MARGIN_BOTTOM = 10;
	public static final int MESSAGE_MARGIN_HORIZONTAL = 20;
	public static final int BUTTON_MARGIN_TOP = 10;
	public static final int BUTTON_MARGIN_BOTTOM = 10;

	// 圆角（左上、右上、右下、左下各两个半径）
	public static final float[] PANEL_CORNER_RADII = { 10, 10, 10, 10, 10, 10, 10, 10 };
	/**
	 * Eight values in Android's corner-radii order, an x and a y radius for each corner. This
	 * array rounds only the top two corners and PLAIN_ROW only the bottom two, so one row of each,
	 * stacked, shows the four rounded corners of PANEL_CORNER_RADII.
	 */
	public static final float[] GRADIENT_ROW_CORNER_RADII = { 10, 10, 10, 10, 0, 0, 0, 0 };
	public static final float[] PLAIN_ROW_CORNER_RADII = { 0, 0, 0, 0, 10, 10, 10, 10 };
}
