/*
 * Builds a white rounded panel as a TableLayout with one TableRow per CellItem in the given list,
 * then paints a border and separator lines over it. The constructor stores the list, calls
 * buildRows to add the rows in list order, and sets the rounded white background. onDraw later
 * reads the children that buildRows added and draws a line under each row except the last. How
 * each row is laid out depends on the cell's type and on getSize(), which decides how many views
 * from getItems() are placed.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

import java.util.Iterator;
import java.util.List;

public final class CellTableLayout extends TableLayout {
	/**
	 * Fixed ids for the two views of a button row. They are static and reused by every such row.
	 * This works because each row gets its own RelativeLayout, and LEFT_OF looks the id up only
	 * among that layout's children.
	 */
	private static int rightButtonId = 10000;
	private static int leftButtonId = 10001;
	/**
	 * Raw list of CellItem objects; buildRows casts each element to CellItem, so any other type
	 * throws ClassCastException.
	 */
	private List cells = null;

	public CellTableLayout(Context context, List cellList) {
		super(context);
		cells = cellList;
		buildRows(context);
		RoundRectShape roundRectShape = new RoundRectShape(UiConstants.PANEL_CORNER_RADII,
				null, null);

		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setStrokeWidth(1.0F);
		shapeDrawable.getPaint().setColor(Color.WHITE);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		setBackgroundDrawable(shapeDrawable);
	}

	/**
	 * Returns at once on a null or empty list, leaving the table with no rows. Otherwise each cell
	 * yields exactly one TableRow holding one child, padded by 5 scaled units on every side.
	 */
	private void buildRows(Context context) {
		if (cells == null || cells.size() == 0)
			return;

		setColumnStretchable(1, true);
		setColumnShrinkable(1, true);
		Iterator it = cells.iterator();

		do {
			if (!it.hasNext())
				break;
			CellItem cell = (CellItem) it.next();
			int cols = cell.getSize();
			int cellType = cell.cellType;
			TableRow row = new TableRow(context);
			TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Only title and tail rows get their own background; other types set none, so the
			// panel's white shows through.
			if (cellType == CellType.ECellTitle.value) {
				RoundRectShape roundRectShape = new RoundRectShape(
						UiConstants.GRADIENT_ROW_CORNER_RADII, null, null);

				ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
				int colors[] = new int[2];
				colors[0] = -1841689;
				colors[1] = UiConstants.BORDER_COLOR;

				// The gradient runs vertically from y 0 to 50 px; with CLAMP, any row taller than
				// 50 px keeps the second colour below that point.
				LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F,
						0.0F, 50F, colors, null, Shader.TileMode.CLAMP);

				shapeDrawable.getPaint().setShader(linearGradient);
				shapeDrawable.getPaint().setStrokeWidth(1.0F);
				shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(shapeDrawable);
			} else if (cellType == CellType.ECellTail.value) {
				RoundRectShape roundRectShape = new RoundRectShape(
						UiConstants.PLAIN_ROW_CORNER_RADII, null, null);

				ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
				shapeDrawable.getPaint().setStrokeWidth(1.0F);
				// Colour 0 is fully transparent, so tail rows show the panel's white background
				// inside their rounded shape.
				shapeDrawable.getPaint().setColor(0);
				shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(shapeDrawable);
			}
			row.setLayoutParams(rowLayoutParams);
			row.setOrientation(LinearLayout.HORIZONTAL);

			// A single-column row puts getItems().get(0) inside a weighted LinearLayout so the view
			// can be centred vertically.
			if (cols == 1) {
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setWeightSum(1F);

				TableRow.LayoutParams linearLayoutParams = new TableRow.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				row.addView(linearLayout, linearLayoutParams);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				layoutParams.leftMargin = 0;

				// Checkbox cells are indented 10 scaled units and get 8 scaled units above and
				// below; other types keep zero margins. In this branch any items after the first
				// are not placed.
				if (cellType == CellType.ECellContainChkBox.value) {
					layoutParams.leftMargin = DimensionUtil.scaleWidth(10);
					layoutParams.topMargin = DimensionUtil
							.scaleHeight(8);
					layoutParams.bottomMargin = DimensionUtil
							.scaleHeight(8);
				} else if (cellType == CellType.ECellContainEditText.value) {
					// edit text cells keep the default margins
				}
				linearLayout
						.addView((View) cell.getItems().get(0), layoutParams);
			} else {
				// A two-view button row puts getItems().get(1) at the right edge and
				// getItems().get(0) filling the space to its left.
				if (cols == 2
						&& CellType.ECellContainBtn.value == cellType) {
					// Used only when getSize() is exactly 2 and the type is ECellContainBtn; a
					// two-view row of any other type falls through to the plain horizontal branch.
					RelativeLayout relativeLayout = new RelativeLayout(context);
					TableRow.LayoutParams relativeLayoutParams = new TableRow.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					relativeLayout.setLayoutParams(relativeLayoutParams);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					// The 5 scaled units keep the right view off the row's edge; the left view
					// gets a zero right margin so it sits flush against it.
					layoutParams.rightMargin = DimensionUtil.scaleWidth(5);

					View rightView = (View) cell.getItems().get(1);
					rightView.setId(rightButtonId);
					relativeLayout.addView(rightView, layoutParams);
					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.LEFT_OF, rightButtonId);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					layoutParams.rightMargin = DimensionUtil.scaleWidth(0);
					View leftView = (View) cell.getItems().get(0);
					leftView.setId(leftButtonId);
					relativeLayout.addView(leftView, layoutParams);
					row.addView(relativeLayout);
				} else {
					// Covers every other case, including a getSize() of 0, which gives an empty
					// layout, and a size of 2 for non-button types. Example: a 3-item cell places
					// get(0), get(1) and get(2) left to right, each centred vertically, with 5
					// scaled units of margin above and below.
					LinearLayout linearLayout = new LinearLayout(context);
					TableRow.LayoutParams linearLayoutParams = new TableRow.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayoutParams.setMargins(0, DimensionUtil.scaleHeight(5),
							DimensionUtil.scaleWidth(0), DimensionUtil.scaleHeight(5));
					linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					linearLayout.setLayoutParams(linearLayoutParams);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					// Views are added in list order; getItems() must hold at least cols entries or
					// get throws.
					for (int idx = 0; idx < cols; idx++) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER_VERTICAL;
						layoutParams.leftMargin = 0;
						linearLayout.addView((View) cell.getItems().get(idx),
								layoutParams);
					}

					row.addView(linearLayout);
				}
			}
			row.setPadding(DimensionUtil.scaleWidth(5), DimensionUtil
					.scaleHeight(5), DimensionUtil.scaleWidth(5), DimensionUtil
					.scaleHeight(5));
			// Rows are appended in list order, which is the child order onDraw uses for its
			// separators.
			addView(row);
		} while (true);
	}

	/**
	 * Draws a rounded border inset by borderInset on every side, then a horizontal line at the
	 * bottom edge of each child except the last. Example: with 3 rows, lines are drawn at the
	 * bottoms of rows 0 and 1, running from x 2 to the width minus 2.
	 */
	protected final void onDraw(Canvas canvas) {
		Paint paint = AppConfig.createPaint();
		paint.setColor(UiConstants.BORDER_COLOR);

		int w = getWidth();
		int h = getHeight();

		RectF rectf = new RectF(DimensionUtil.borderInset,
				DimensionUtil.borderInset, w - DimensionUtil.borderInset, h
						- DimensionUtil.borderInset);
		// The corner radius here is used as raw pixels and is not scaled like the other panels.
		canvas.drawRoundRect(rectf, UiConstants.PANEL_CORNER_RADIUS,
				UiConstants.PANEL_CORNER_RADIUS, paint);

		int chCount = getChildCount();
		paint.setTextSize(DimensionUtil.textSize);

		for (int i = 0; i < chCount - 1; i++) {
			int yLine = getChildAt(i).getBottom();
			canvas.drawLine(2.0F, yLine, w - 2, yLine, paint);
		}
	}
}
