package com.IxvaNor;

import java.util.ArrayList;
import java.util.List;

/** The products that the pay screen sells: one top-up whose price TpSSO.Pay sets per payment. */
public class Products {
	public static class ProductDetail {
		public String subject;
		public String body;
		public String price;

		ProductDetail(String subject, String body, String price) {
			this.subject = subject;
			this.body = body;
			this.price = price;
		}
	}

	/**
	 * Position 0 is the only product. The list and its entries are shared and mutable, so a price
	 * set here is what PayInAlipay sends.
	 */
	private static final List<ProductDetail> s_productList = new ArrayList<ProductDetail>();
	static {
		s_productList.add(new ProductDetail("游戏充值", "游戏元宝充值", "0"));
	}

	public static List<ProductDetail> GetProductList() {
		return s_productList;
	}
}
