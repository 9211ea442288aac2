package com.unionpay.uppay.model;

/**
 * A bank card of the payment: its place in the account's card list, bank name, number, type
 * ("DebitCard", "CreditCard" or "PrepaidCard"), the file holding the bank's logo (null when the
 * engine sent none) and the unique id of the account it is bound to.
 */
public final class BankCardInfo {

	/**
	 * Every field except the unique id is fixed at construction.
	 */
	private int index;
	private String name;
	private String id;
	private String type;
	private String logoImageFileName;
	private String uniqueID;

	/**
	 * id is null for the card that AppConfig rebuilds from saved settings, since the card number
	 * is not saved.
	 */
	public BankCardInfo(int index, String name, String id, String type, String logoImageFileName, String uniqueID) {
		this.index = index;
		this.name = name;
		this.id = id;
		this.type = type;
		this.logoImageFileName = logoImageFileName;
		this.uniqueID = uniqueID;
	}

	public final int getIndex() {
		return index;
	}

	public final String getName() {
		return name;
	}

	public final String getId() {
		return id;
	}

	public final String getType() {
		return type;
	}

	public final String getLogoImageFileName() {
		return logoImageFileName;
	}

	public final String getUniqueID() {
		return uniqueID;
	}

	/**
	 * The only setter, used to attach the card to another account's unique id.
	 */
	public final void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}
}
