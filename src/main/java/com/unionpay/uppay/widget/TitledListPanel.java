/*
 * Builds a white rounded panel with an optional bold-italic title at the top and an ItemListView
 * of the given strings below it, and draws a border over it in onDraw. The title sits in its own
 * RelativeLayout, and that layout's id is what places the list beneath it. The list uses the
 * state-list ITEM_ICON drawable from ButtonDrawables as its row marker.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.AppConfig;

import java.util.List;

public final class TitledListPanel extends RelativeLayout {
    /**
     * Created with this panel as its argument, after super(context) runs but before the rest of
     * the constructor.
     */
    private View.OnClickListener listener = new PanelClickListener( this );

    public TitledListPanel(Context context, String title, List items) {
        super(context);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The shape drawable set next replaces this plain white background with a rounded one.
        setBackgroundColor(Color.WHITE);
        RoundRectShape roundRectShape = new RoundRectShape(
                UiConstants.PANEL_CORNER_RADII, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setStrokeWidth(3);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        setBackgroundDrawable(shapeDrawable);

        // the relative layout holding the title text view.
        int titleLayoutId = 10044;
        // Added even when the title is null, so the list still has a BELOW anchor and the vertical
        // margins are kept.
        RelativeLayout titleLayout = new RelativeLayout(context);
        LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        lp.topMargin = DimensionUtil.scaleHeight( UiConstants.PANEL_VERTICAL_MARGIN );
        lp.bottomMargin = DimensionUtil.scaleHeight( UiConstants.PANEL_VERTICAL_MARGIN );
        titleLayout.setLayoutParams( lp );
        titleLayout.setId( titleLayoutId );
        addView( titleLayout );

        // add the title
        if( null != title )
        {
            TextView tv = new TextView( context );

            SpannableString spanStr = new SpannableString( title );
            // The span runs from 0 to the title's length, so every character is bold italic.
            spanStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0,
                    title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv.setText( spanStr );
            tv.setTextColor( UiConstants.TITLE_TEXT_COLOR );
            tv.setTextSize( DimensionUtil.scaleTextSize( 18 ) );

            LayoutParams tvLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            tvLp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
            tvLp.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
            tvLp.leftMargin = DimensionUtil.scaleWidth( 10 );

            titleLayout.addView( tv, tvLp );
        }

        // add the item list view.
        StateListDrawable sd = ButtonDrawables.createStateList( context, ButtonDrawables.ITEM_ICON );
        // The params added below replace the ones ItemListView sets on itself, so here the list is
        // MATCH_PARENT wide and WRAP_CONTENT high.
        ItemListView ilv = new ItemListView( context, sd, items );

        LayoutParams ilvLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        // This rule depends on titleLayoutId matching the id given to titleLayout.
        ilvLp.addRule( RelativeLayout.BELOW, titleLayoutId );
        ilvLp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
        ilvLp.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
        ilvLp.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

        addView( ilv, ilvLp );
    }
	
    /**
     * Paints a rounded border inset by borderInset. Unlike CellTableLayout, the corner radius here
     * goes through scaleWidth and scaleHeight, so the x and y radii can differ.
     */
    protected final void onDraw( Canvas canvas ) {
        Paint paint = AppConfig.createPaint();
        paint.setColor(UiConstants.BORDER_COLOR);
        int w = getWidth();
        int h = getHeight();
        RectF rf = new RectF( DimensionUtil.borderInset, DimensionUtil.borderInset, w
                - DimensionUtil.borderInset, h - DimensionUtil.borderInset );
        canvas.drawRoundRect( rf, DimensionUtil.scaleWidth( UiConstants.PANEL_CORNER_RADIUS ),
                DimensionUtil.scaleHeight( UiConstants.PANEL_CORNER_RADIUS ),
                paint);
    }

}
