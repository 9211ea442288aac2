package com.unionpay.uppay.util;

/**
 * What the plugin does after a failed answer from the engine; code is the number the engine answers.
 */
public enum OperationCode {

	/**
	 * Codes run 0 to 8 in declaration order and equal ordinal(). Engine answers are matched on
	 * code, so never renumber.
	 */
	OPERATION_DO_NOTHING(0),
	// end the payment with "fail"
	OPERATION_EXIT(1),
	OPERATION_INPUT_CARD_NUMBER(2),
	OPERATION_FETCH_VERFIY_CODE(3),
	OPERATION_INPUT_PASSWORD(4),
	OPERATION_INPUT_PHONENUM(5),
	OPERATION_INPUT_CREDITCARD_INFO(6),
	OPERATION_PAYAMOUNT_LIMITED(7),
	OPERATION_UPGRADE_EXIT(8);

	public final int code;

	private OperationCode(int code) {
		this.code = code;
	}
}
