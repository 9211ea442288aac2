package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Faces of the plugin's buttons and icons. They are plain placeholders: one solid rounded shape
 * per state (normal, pressed, disabled), each with an intrinsic size, which CountdownButton takes
 * as its size.
 */
public final class ButtonDrawables {

	// the left (back) and right (next) page buttons
	public static final int GREEN = 0;
	public static final int BLUE = 1;
	// the send-code button beside a field
	public static final int SMALL_BUTTON = 2;
	// the button beside the card number
	public static final int BANK_LIST_BUTTON = 3;
	public static final int ITEM_ICON = 4;
	public static final int DIALOG_OK = 5;
	public static final int DIALOG_CANCEL = 6;
	// the keypad's close, delete and digit keys
	public static final int KEY_BOTTOM_LEFT = 7;
	public static final int KEY_BOTTOM_RIGHT = 8;
	public static final int KEY_DIGIT = 9;
	public static final int BACK_ICON = 10;
	public static final int KEY_TEXT_COLOR = 11;

	// normal, pressed and disabled colour, width and height in design units
	private static final int[][] FACES = {
		{ 0xFF3A9A4A, 0xFF256B31, 0xFFA3BCA8, 150, 40 },
		{ 0xFF2F6FC0, 0xFF1F4C86, 0xFF9CB0C8, 150, 40 },
		{ 0xFF1F5FA8, 0xFF153F70, 0xFFA9B5C2, 150, 40 },
		{ 0xFFE08A1E, 0xFFA9660F, 0xFFD9C6AA, 44, 40 },
		{ 0xFFE06C00, 0xFFE06C00, 0xFFE06C00, 8, 8 },
		{ 0xFF2F6FC0, 0xFF1F4C86, 0xFF9CB0C8, 120, 40 },
		{ 0xFFD5D9DE, 0xFFAEB4BB, 0xFFE8EAEC, 120, 40 },
		{ 0xFF5B6B7D, 0xFF3D4955, 0xFF5B6B7D, 240, 56 },
		{ 0xFFB8483C, 0xFF86332A, 0xFFB8483C, 240, 56 },
		{ 0xFFF7F8FA, 0xFFC9D1DB, 0xFFF7F8FA, 240, 56 },
		{ 0xFFE8EEF6, 0xFF9FB5D0, 0xFFE8EEF6, 36, 36 },
	};

	// the word on the faces of the buttons that the plugin gives no text
	private static final String[] WORDS = { null, null, null, "银行", null, null, null, "关闭", "删除", null, "返回" };

	/**
	 * style must be 0 to 10. KEY_TEXT_COLOR has no face row, and passing it would index past
	 * FACES.
	 */
	public static StateListDrawable createStateList(Context context, int style) {
		int[] face = FACES[style];
		// A 6 dp corner radius in pixels, for example 9 at density 1.5.
		float radius = 6 * context.getResources().getDisplayMetrics().density;
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable takes the first state that matches. So disabled must come before
		// pressed, and the empty set must come last as the catch-all.
		states.addState(new int[] { -android.R.attr.state_enabled }, shape(face[2], face[3], face[4], radius, WORDS[style]));
		states.addState(new int[] { android.R.attr.state_pressed }, shape(face[1], face[3], face[4], radius, WORDS[style]));
		states.addState(new int[0], shape(face[0], face[3], face[4], radius, WORDS[style]));
		return states;
	}

	/** The colour a style names: the digit keys' text, or a face's normal colour. */
	public static int getColor(int style) {
		return style == KEY_TEXT_COLOR ? 0xFF1F2D3D : FACES[style][0];
	}

	/** Text colours: colors[0] normally, colors[1] while pressed. */
	public static ColorStateList createColorList(int[] colors) {
		// Pressed must come first, because the empty set matches every state.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, new int[0] },
				new int[] { colors[1], colors[0] });
	}

	static GradientDrawable shape(int color, int width, int height, float radius) {
		return shape(color, width, height, radius, null);
	}

	/** A solid rounded shape, with word in its middle when there is one, dark on a light face. */
	private static GradientDrawable shape(int color, int width, int height, float radius, final String word) {
		// Luma with the 299/587/114 weights on 0 to 255 channels, so the sum runs from 0 to
		// 255000. Above 160000 counts as light. For example, the digit key face 0xFFF7F8FA gives
		// 247929, which is light.
		final boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 160000;
		GradientDrawable drawable = word == null ? new GradientDrawable() : new GradientDrawable() {
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(light ? 0xFF1F2D3D : Color.WHITE);
				paint.setTextAlign(Paint.Align.CENTER);
				// The text is 40% of the face height. The 0.35 shift moves the baseline down so
				// the text sits near the vertical centre.
				paint.setTextSize(getBounds().height() * 0.4F);
				canvas.drawText(word, getBounds().exactCenterX(), getBounds().exactCenterY() + paint.getTextSize() * 0.35F, paint);
			}
		};
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		// The intrinsic size in pixels, scaled from design units. For example, 150x40 on a
		// 1600x960 screen becomes 300x80.
		drawable.setSize(DimensionUtil.scaleWidth(width), DimensionUtil.scaleHeight(height));
		return drawable;
	}
}
