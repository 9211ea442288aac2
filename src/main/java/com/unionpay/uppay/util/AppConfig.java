package com.unionpay.uppay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PaymentModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The plugin's saved settings (the card PaymentClickListener saved, read when the plugin starts)
 * and helpers shared by the pages.
 */
public final class AppConfig {

	/**
	 * One instance per process, so savedCard is shared by every payment and page.
	 */
	private static final AppConfig instance = new AppConfig();

	// the card saved in union_pay_cache_data.pref, null when none was saved
	public BankCardInfo savedCard = null;

	public static AppConfig getInstance() {
		return instance;
	}

	/** The model of the payment that the context, a PayActivity, runs. */
	public static PaymentModel getModel(Context context) {
		return ((PayActivity) context).model;
	}

	public final void load(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("union_pay_cache_data.pref",
				Context.MODE_PRIVATE);
		// Cleared first so a card removed from the settings does not survive from an earlier load
		// in the same process.
		savedCard = null;
		if (preferences.getBoolean("hasBindingCard", false)) {
			// The card number is not saved, so the rebuilt card's id is null. Missing keys give
			// index 0 and null strings.
			savedCard = new BankCardInfo(preferences.getInt("cardInfo_index", 0),
					preferences.getString("cardInfo_name", null), null,
					preferences.getString("cardInfo_type", null),
					preferences.getString("cardInfo_logoPath", null),
					preferences.getString("cardInfo_uniqueID", null));
		}
	}

	/** Fen to yuan, e.g. 1200 gives "12.00". */
	public static String formatAmount(long fen) {
		// Uses integer division. For example, 5 fen gives "0.05".
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	public static String formatTime(Date time) {
		// A new SimpleDateFormat is made on each call because instances are not thread-safe. The
		// default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	public static Date currentTime() {
		return new Date();
	}

	/** The paint for the panels' drawn borders. */
	public static Paint createPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5F);
		return paint;
	}
}
