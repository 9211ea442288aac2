package com.unionpay.uppay.model;

import com.unionpay.mobile.engine.PayEngine;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ImageStore;
import com.unionpay.uppay.util.ViewCache;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Everything one payment holds: the engine and its order for the tn, what the player entered, the
 * chosen card and the pages made so far. PayActivity makes one for each payment.
 */
public final class PaymentModel {

	public ViewCache viewCache = new ViewCache();
	public PayEngine payEngine = null;
	public PayEngine.OrderInfo orderInfo = null;
	public PayEngine.ErrorInfo errorInfo = new PayEngine.ErrorInfo();
	public ImageStore drawables = new ImageStore();
	/**
	 * A new random key is made for each payment, so digits sealed in another payment fail to
	 * decrypt here.
	 */
	public PinCipher pinCipher = new PinCipher();

	public BankCardInfo bankCard = null;
	public List<BankCardInfo> bankCardList = null;
	// bank names for the bank list page: credit, debit and prepaid cards
	public Collection<String> creditCardBanks = null;
	public Collection<String> debitCardBanks = null;
	public Collection<String> prepaidCardBanks = null;
	public String boundCardUniqueId = null;
	public String boundCardName = null;
	public String boundCardType = null;
	public String boundCardTail = null;

	public PayInfo payInfo = new PayInfo();
	public State state = new State();
	public Options options = new Options();
	public Navigation navigation = new Navigation();
	public Flow flow = new Flow();
	public PayConfig payConfig = new PayConfig();
	/**
	 * Never null after construction.
	 */
	public AccountInfo accountInfo = null;

	/**
	 * The account is the one the saved card is bound to, else a new one.
	 */
	public PaymentModel(String tn) {
		payEngine = new PayEngine(tn);
		BankCardInfo savedCard = AppConfig.getInstance().savedCard;
		// Reusing the saved card's unique id keeps the same account across payments. Without a
		// saved card, each payment gets a new random id. A saved card with no stored id gives a
		// null id.
		accountInfo = new AccountInfo(savedCard != null ? savedCard.getUniqueID() : UUID.randomUUID().toString());
	}

	/** What the player entered for the payment; the submit time is the order's (yyyyMMddHHmmss). */
	public static final class PayInfo {
		private String phoneNumber = null;
		private String msgVerfiyCode = null;
		private String cvn2 = null;
		private String expireDate = null;
		private String password = null;
		private String submitTime = null;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getMsgVerfiyCode() {
			return msgVerfiyCode;
		}

		public void setMsgVerfiyCode(String msgVerfiyCode) {
			this.msgVerfiyCode = msgVerfiyCode;
		}

		public String getCvn2() {
			return cvn2;
		}

		public void setCvn2(String cvn2) {
			this.cvn2 = cvn2;
		}

		public String getExpireDate() {
			return expireDate;
		}

		// MMYY
		public void setExpireDate(String expireDate) {
			this.expireDate = expireDate;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getSubmitTime() {
			return submitTime;
		}

		public void setSubmitTime(String submitTime) {
			this.submitTime = submitTime;
		}
	}

	public static final class State {
		// take failure messages from errorInfo instead of the engine's last answer
		public boolean useErrorInfo = false;
		// the card was typed in on card entry rather than picked from the saved cards
		public boolean cardInputMode = false;
	}

	public static final class Options {
		public boolean needAgreement = false;
		public boolean useDefaultView = false;
		public boolean needSmsVerify = false;
	}

	public static final class Navigation {
		public boolean returnToActivityView = false;
		public boolean returnToSmsView = false;
	}

	public static final class Flow {
		public boolean isShortFlow = false;
		public boolean hasExtraStep = false;
		public boolean hasOptionalStep = false;
	}

	public static final class PayConfig {
		public boolean bindCardAgreed = false;
		// set from the order: whether the merchant lets the payer bind the card
		public boolean bindCardEnabled = false;
		public int flowMode = 0;
		// 2 is a pre-authorisation
		public int payType = 0;
	}

	public static final class AccountInfo {
		private final String accountUniqueID;

		AccountInfo(String accountUniqueID) {
			this.accountUniqueID = accountUniqueID;
		}

		public String getAccountUniqueID() {
			return accountUniqueID;
		}
	}

	/**
	 * Keeps each password digit encrypted with a key made for this payment, the digit's position
	 * going in with it, so a digit only decrypts at the position it was typed in.
	 */
	public static final class PinCipher {
		private final SecretKeySpec key;

		PinCipher() {
			// 16 random bytes give an AES-128 key.
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			key = new SecretKeySpec(bytes, "AES");
		}

		public String encryptPwdOnce(int index, int digit) {
			try {
				// Each "index:digit" text fits in one 16-byte block. For example, "3:7" is 3 bytes
				// padded to 16.
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] sealed = cipher.doFinal((index + ":" + digit).getBytes("UTF-8"));
				return android.util.Base64.encodeToString(sealed, android.util.Base64.NO_WRAP);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * index must be the same position that was passed to encryptPwdOnce.
		 */
		public String decryptPwd(int index, String sealed) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				String plain = new String(cipher.doFinal(android.util.Base64.decode(sealed,
						android.util.Base64.NO_WRAP)), "UTF-8");
				// A digit sealed at position 2 fails here at position 3. The colon keeps index 1
				// from matching "12:".
				if (!plain.startsWith(index + ":"))
					throw new IllegalArgumentException("digit " + index + " was typed at another position");
				// The digit comes back as text, for example "7".
				return plain.substring(plain.indexOf(':') + 1);
			} catch (IllegalArgumentException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
