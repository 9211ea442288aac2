package com.unionpay.uppay.util;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.view.CardInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment's pages by id: 20001 password, 20003 saved cards, 20006 bank list, 20007 credit card,
 * 20008 card entry, 20010 phone verify. 20004 is the first page: the saved cards when their page
 * was made, else card entry.
 */
public final class ViewCache {

	private Map<Integer, View> views = new HashMap<Integer, View>();

	public final View get(int id) {
		// 20004 is never stored itself. Once 20003 is put, 20004 returns the saved cards page
		// instead of card entry.
		if (id == 20004)
			id = views.get(20003) != null ? 20003 : 20008;
		return views.get(id);
	}

	public final void put(int id, View view) {
		views.put(id, view);
	}

	public final CardInputView getCardInputView(Activity activity) {
		CardInputView cardInputView = (CardInputView) views.get(20008);
		if (cardInputView == null) {
			cardInputView = new CardInputView(activity, true);
			views.put(20008, cardInputView);
		}
		return cardInputView;
	}

	/** The first page, making card entry when it is that page. */
	public final View getDefaultView(PayActivity activity) {
		// Unlike get(20004), this makes card entry when it is missing, so it never returns null.
		return views.get(20003) != null ? views.get(20003) : getCardInputView(activity);
	}
}
