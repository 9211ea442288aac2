/*
 * Builds a vertical list in which each string from the given list becomes one horizontal row: a
 * marker on the left, then the string as a grey LabelView. The marker is the supplied icon
 * drawable when there is one, otherwise a LabelView showing UiConstants.ITEM_MARKER. An empty
 * vertical LinearLayout is placed below the list. A rounded background and a border are added only
 * when showBorder is true, which is checked both while building and in onDraw.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

import java.util.List;

public final class ItemListView extends RelativeLayout {
    /**
     * Id of the list layout, used by the BELOW rule that places dyLayout under it; it only has to
     * be unique among this view's own children.
     */
    private final int listId = 10000;
    private Drawable icon = null;
    /**
     * Elements are cast to String when the rows are built, so any other type throws
     * ClassCastException.
     */
    private List items = null;
    private boolean showBorder = false;

    public ItemListView(Context context, Drawable iconDrawable, List itemsList) {
        super(context);
        icon = iconDrawable;
        items = itemsList;
        showBorder = false;
        buildItems(context);
    }

    /**
     * A null or empty list returns before anything is added, including this view's own layout
     * params.
     */
    private void buildItems(Context context) {
        if (items == null || items.size() == 0) {
            return;
        }

        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // A parent that adds this view with its own params replaces these, as TitledListPanel
        // does.
        setLayoutParams(rlLp);

        if (showBorder) {
            RoundRectShape roundRectShape = new RoundRectShape(
                    UiConstants.PANEL_CORNER_RADII, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setStrokeWidth(3);
            shapeDrawable.getPaint().setColor(Color.WHITE);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            setBackgroundDrawable(shapeDrawable);
        }

        LinearLayout itemsListLayout = new LinearLayout(context);
        itemsListLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsListLayout.setOrientation(LinearLayout.VERTICAL);
        itemsListLayout.setId(listId);
        addView(itemsListLayout);

        int itemCount = items.size();

        for (int idx = 0; idx < itemCount; idx++) {

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The same icon Drawable object is set as the background of the marker in every row.
            if (icon != null) {
                ImageView iconView = new ImageView(context);
                iconView.setBackgroundDrawable(icon);
                itemLayout.addView(iconView, layoutParams);
            } else { // text marker when no icon is given.
                LabelView lv = new LabelView(context,
                        UiConstants.ITEM_MARKER);
                lv.applyStyle();
                lv.setTextSize(UiConstants.ITEM_TEXT_SIZE);
                itemLayout.addView(lv, layoutParams);
            }

            // applyStyle must follow this constructor, because the two-argument LabelView only
            // stores the string and applyStyle is what puts it on screen in grey. The size is then
            // overridden to ITEM_TEXT_SIZE.
            LabelView lv = new LabelView(context, (String) items
                    .get(idx));

            lv.applyStyle();
            lv.setTextSize(UiConstants.ITEM_TEXT_SIZE);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Two scaled units separate the marker from the text; each row as a whole is indented
            // 10 scaled units inside the list.
            layoutParams.leftMargin = DimensionUtil
                    .scaleWidth(2);
            itemLayout.addView(lv, layoutParams);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.leftMargin = DimensionUtil
                    .scaleWidth(10);
            itemsListLayout.addView(itemLayout, linearLayoutParams);
        }

        // Added empty. The BELOW rule on listId places it under the list, with a top margin of
        // PANEL_VERTICAL_MARGIN scaled units.
        LinearLayout dyLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams dyLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dyLayoutParam.addRule(RelativeLayout.BELOW, listId);
        dyLayoutParam.topMargin = DimensionUtil
                .scaleHeight(UiConstants.PANEL_VERTICAL_MARGIN);
        dyLayout.setLayoutParams(dyLayoutParam);
        dyLayout.setOrientation( LinearLayout.VERTICAL );
        addView(dyLayout);
    }

    /**
     * The default drawing runs first, so the rounded border is painted on top of it, with a radius
     * of 15 scaled units in each direction.
     */
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            Paint paint = AppConfig.createPaint();
            paint.setColor(UiConstants.BORDER_COLOR);
            int w = getWidth();
            int h = getHeight();
            RectF rf = new RectF( DimensionUtil.borderInset, DimensionUtil.borderInset, w
                    - DimensionUtil.borderInset, h - DimensionUtil.borderInset );
            canvas.drawRoundRect( rf, DimensionUtil.scaleWidth( 15 ), DimensionUtil.scaleHeight( 15 ),
                    paint );
        }
    }

}
