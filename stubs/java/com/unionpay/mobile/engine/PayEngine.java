// Stand-in for the card-payment plugin's billing back end (the bank-card payment engine: not rebuilt here).
// It answers the order for a tn from the payment server stand-in (order.php), knows cards by a small
// BIN table of its own, makes SMS codes (written to the log, as the phone would show them) and checks
// them, keeps the cards bound to an account, and answers each payment unpaid unless a test's own
// call to setPaid says paid. Each failure leaves a message and an operation code for getResponseMsg.
package com.unionpay.mobile.engine;

import android.util.Log;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.OperationCode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PayEngine {
	private static final String TAG = "PayEngine";
	private static final String ORDER_URL = "http://api.payserver.example/yl/new/api/order.php?tn=";
	private static final String UPGRADE_URL = "http://upgrade.unionpay.example/UPPayPluginEx.apk";
	/** The merchant that the payment server's orders are paid to; it lets payers bind their card. */
	private static final String MERCHANT_NAME = "游戏充值中心";

	/** BIN, bank, card type, limit per payment in fen ("0": none), "upgrade" when this plugin version cannot pay with it. */
	private static final String[][] BINS = {
		{"622202", "中国工商银行", "DebitCard", "0", ""},
		{"622848", "中国农业银行", "DebitCard", "0", ""},
		{"621661", "中国银行", "DebitCard", "0", ""},
		{"621700", "中国建设银行", "DebitCard", "0", ""},
		{"622262", "交通银行", "DebitCard", "0", ""},
		{"622588", "招商银行", "DebitCard", "0", ""},
		{"622155", "中国工商银行", "CreditCard", "0", ""},
		{"436742", "中国建设银行", "CreditCard", "0", ""},
		{"625802", "招商银行", "CreditCard", "0", ""},
		{"623595", "上海银联", "PrepaidCard", "100000", ""},
		{"620200", "中国工商银行", "DebitCard", "0", "upgrade"},
	};

	private static volatile boolean paid = false;
	/** Cards bound to each account: {card number, phone}. */
	private static final Map<String, List<String[]>> boundCards = new HashMap<String, List<String[]>>();

	private final String tn;
	private OrderInfo order = null;
	private String[] card = null;
	private String codePhone = null;
	private String code = null;
	private int wrongCodes = 0;
	private String verifiedPhone = null;
	private boolean powered = false;
	private List<String[]> listedCards = new ArrayList<String[]>();
	private String message = null;
	private int operation = OperationCode.OPERATION_DO_NOTHING.code;

	/** Only a test calls this: the bank then takes the payments it is asked for. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayEngine(String tn) {
		this.tn = tn;
	}

	/** Asks the payment server for the order of this tn; null when there is none. */
	public OrderInfo requestOrder() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ORDER_URL
					+ URLEncoder.encode(String.valueOf(tn), "UTF-8")).openConnection();
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b = in.read(); b != -1; b = in.read())
					body.write(b);
				in.close();
				Map<String, String> fields = new HashMap<String, String>();
				for (String pair : body.toString("UTF-8").split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						fields.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
				order = new OrderInfo(fields.get("orderid"), Long.parseLong(fields.get("money")),
						fields.get("time"));
				return order;
			}
			fail("订单不存在或已失效", OperationCode.OPERATION_EXIT);
		} catch (Exception e) {
			Log.e(TAG, "order request failed", e);
			fail("网络连接失败，无法获取订单信息", OperationCode.OPERATION_EXIT);
		}
		return null;
	}

	public void powerOn() {
		powered = true;
	}

	public void powerDown() {
		powered = false;
	}

	/** Lists the cards bound to the account of the card saved in config. */
	public boolean getBankCardList(AppConfig config, List<BankCardInfo> cards, ErrorInfo errorInfo) {
		List<String[]> bound = null;
		if (config.savedCard != null)
			bound = boundCards.get(config.savedCard.getUniqueID());
		if (!powered || bound == null || bound.isEmpty()) {
			fail(powered ? "该账户没有已绑定的银行卡，请输入卡号" : "支付服务未连接",
					OperationCode.OPERATION_INPUT_CARD_NUMBER);
			errorInfo.set(message, operation);
			return false;
		}
		listedCards = new ArrayList<String[]>(bound);
		for (int i = 0; i < listedCards.size(); i++) {
			String[] bin = findBin(listedCards.get(i)[0]);
			cards.add(new BankCardInfo(i, bin[1], listedCards.get(i)[0], bin[2], null,
					config.savedCard.getUniqueID()));
		}
		return true;
	}

	/** The phone kept with a card of the last listed bound cards. */
	public String getBankCardPhone(int index) {
		return listedCards.get(index)[1];
	}

	public void bindBankCard(String accountId, String cardNumber, String phone) {
		synchronized (boundCards) {
			List<String[]> bound = boundCards.get(accountId);
			if (bound == null) {
				bound = new ArrayList<String[]>();
				boundCards.put(accountId, bound);
			}
			for (String[] known : bound)
				if (known[0].equals(cardNumber))
					return;
			bound.add(new String[] { cardNumber, phone });
		}
	}

	/** The message of the last failure; its operation code goes to operationOut[0]. */
	public String getResponseMsg(int[] operationOut) {
		operationOut[0] = operation;
		return message;
	}

	public String getUpgradeURL() {
		return UPGRADE_URL;
	}

	public String[] getCreditCardBankList() {
		return banks("CreditCard");
	}

	public String[] getDebitCardBankList() {
		return banks("DebitCard");
	}

	public String[] getPrepaidCardBankList() {
		return banks("PrepaidCard");
	}

	/** Looks up the card; the phone must be the one the SMS code went to, and the code right. */
	public int requestCardInfo(String cardNumber, String phone, String smsCode) {
		String[] bin = findBin(cardNumber);
		if (bin == null)
			return fail("暂不支持该银行卡，请更换其他银行卡", OperationCode.OPERATION_INPUT_CARD_NUMBER);
		if (!checkCode(phone, smsCode))
			return -1;
		if ("upgrade".equals(bin[4]))
			return fail("该卡需使用新版支付控件，请升级后再支付", OperationCode.OPERATION_UPGRADE_EXIT);
		long limit = Long.parseLong(bin[3]);
		if (limit > 0 && order.getTransAmount() > limit)
			return fail("该卡单笔支付限额" + limit / 100 + "元，请更换其他银行卡",
					OperationCode.OPERATION_PAYAMOUNT_LIMITED);
		card = bin;
		return 0;
	}

	public String getCardType() {
		return card[2];
	}

	public String getBankName() {
		return card[1];
	}

	/** This back end keeps no bank logos. */
	public byte[] getBankLogo() {
		return null;
	}

	public int sendMobileVerifyCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}"))
			return fail("手机号码格式不正确，请重新输入", OperationCode.OPERATION_INPUT_PHONENUM);
		code = String.format("%06d", new Random().nextInt(1000000));
		codePhone = phone;
		wrongCodes = 0;
		Log.i(TAG, "SMS to " + phone + ": 您的银联支付验证码为" + code);
		return 0;
	}

	public int verifySmsCode(String phone, String smsCode) {
		return checkCode(phone, smsCode) ? 0 : -1;
	}

	public int checkPassword(String cardNumber, String password) {
		if (findBin(cardNumber) == null)
			return fail("暂不支持该银行卡，请更换其他银行卡", OperationCode.OPERATION_INPUT_CARD_NUMBER);
		return checkPin(password) ? 0 : -1;
	}

	/** Pays the order with a debit or prepaid card and its password. */
	public int payByPassword(String cardNumber, String phone, String password) {
		if (!checkPayer(cardNumber, phone) || !checkPin(password))
			return -1;
		return charge();
	}

	/** Pays the order with a credit card, its CVN2 and its expiry date (MMYY). */
	public int payByCardInfo(String cardNumber, String phone, String cvn2, String expireDate) {
		if (!checkPayer(cardNumber, phone))
			return -1;
		String orderMonth = order.getSubmitTime().substring(2, 6);
		if (cvn2 == null || !cvn2.matches("\\d{3}") || expireDate == null || !expireDate.matches("\\d{4}")
				|| (expireDate.substring(2) + expireDate.substring(0, 2)).compareTo(orderMonth) < 0)
			return fail("信用卡安全码或有效期有误，请重新填写", OperationCode.OPERATION_INPUT_CREDITCARD_INFO);
		return charge();
	}

	private int charge() {
		if (!paid)
			return fail("银行未能完成扣款，本次支付未成功", OperationCode.OPERATION_EXIT);
		order.paid = true;
		Log.i(TAG, "order " + order.getOrderId() + " paid: " + order.getTransAmount() + " fen");
		return 0;
	}

	private boolean checkPayer(String cardNumber, String phone) {
		if (findBin(cardNumber) == null) {
			fail("暂不支持该银行卡，请更换其他银行卡", OperationCode.OPERATION_INPUT_CARD_NUMBER);
			return false;
		}
		if (phone == null || !phone.equals(verifiedPhone)) {
			fail("请先验证银行预留手机号", OperationCode.OPERATION_FETCH_VERFIY_CODE);
			return false;
		}
		return true;
	}

	private boolean checkPin(String password) {
		if (password == null || !password.matches("\\d{6}")) {
			fail("请输入6位数字密码", OperationCode.OPERATION_INPUT_PASSWORD);
			return false;
		}
		if (password.matches("(\\d)\\1{5}")) {
			fail("密码过于简单，请重新输入支付密码", OperationCode.OPERATION_INPUT_PASSWORD);
			return false;
		}
		return true;
	}

	private boolean checkCode(String phone, String smsCode) {
		if (codePhone == null) {
			fail("请先获取短信验证码", OperationCode.OPERATION_FETCH_VERFIY_CODE);
		} else if (!codePhone.equals(phone)) {
			fail("手机号与接收验证码的手机号不一致，请重新输入", OperationCode.OPERATION_INPUT_PHONENUM);
		} else if (!codePhone.equals(verifiedPhone) && !code.equals(smsCode)) {
			if (++wrongCodes >= 3)
				fail("验证码错误次数过多，本次支付已终止", OperationCode.OPERATION_EXIT);
			else
				fail("短信验证码错误，请重新输入", OperationCode.OPERATION_FETCH_VERFIY_CODE);
		} else {
			verifiedPhone = phone;
			return true;
		}
		return false;
	}

	private static String[] findBin(String cardNumber) {
		for (String[] bin : BINS)
			if (cardNumber != null && cardNumber.startsWith(bin[0]))
				return bin;
		return null;
	}

	private static String[] banks(String type) {
		List<String> names = new ArrayList<String>();
		for (String[] bin : BINS)
			if (bin[2].equals(type) && !names.contains(bin[1]))
				names.add(bin[1]);
		return names.toArray(new String[0]);
	}

	private int fail(String text, OperationCode code) {
		message = text;
		operation = code.code;
		Log.i(TAG, "answer " + code + ": " + text);
		return -1;
	}

	/** An order as the payment server answers it: amounts are in fen. */
	public static final class OrderInfo {
		private final String orderId;
		private final long amount;
		private final String time;
		volatile boolean paid = false;

		OrderInfo(String orderId, long amount, String time) {
			this.orderId = orderId;
			this.amount = amount;
			this.time = time;
		}

		public String getOrderId() {
			return orderId;
		}

		public long getTransAmount() {
			return amount;
		}

		/** What is still to pay on the order. */
		public long getMerchantRemainingAmount() {
			return paid ? 0 : amount;
		}

		public String getMerchantName() {
			return MERCHANT_NAME;
		}

		/** The account a pre-authorisation holds; these orders are plain payments, so none. */
		public String getAccountNumber2() {
			return null;
		}

		public boolean isBindCardOffered() {
			return true;
		}

		/** yyyyMMddHHmmss */
		public String getSubmitTime() {
			return time;
		}
	}

	/** A failure kept for the caller that asks for it. */
	public static final class ErrorInfo {
		private String message = null;
		private int operation = OperationCode.OPERATION_DO_NOTHING.code;

		void set(String message, int operation) {
			this.message = message;
			this.operation = operation;
		}

		public String getErrMessage() {
			return message;
		}

		public int getOperationCode() {
			return operation;
		}
	}
}
