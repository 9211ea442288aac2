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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.AppConfig;

import java.util.List;

/**
 * Rounded white card with an optional bold-italic title row on top and an item list below it.
 */
public final class TitledListPanel extends RelativeLayout {
    private View.OnClickListener listener = new PanelClickListener( this );

    public TitledListPanel(Context context, String title, List items) {
        super(context);

        // -2 is WRAP_CONTENT, so the panel sizes itself to the title and list.
        setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        setBackgroundColor(Color.WHITE);
        RoundRectShape roundRectShape = new RoundRectShape(
                UiConstants.PANEL_CORNER_RADII, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // The stroke width has no effect because the style is FILL; the visible border comes from
        // onDraw.
        shapeDrawable.getPaint().setStrokeWidth(3);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        setBackgroundDrawable(shapeDrawable);

        // the relative layout holding the title text view.
        int hLayoutId = 10044;
        RelativeLayout titleLayout = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the title row spans the full panel width.
        LayoutParams lp = new RelativeLayout.LayoutParams( -1, -2 );
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        lp.topMargin = DimensionUtil.scaleHeight( UiConstants.PANEL_VERTICAL_MARGIN );
        lp.bottomMargin = DimensionUtil.scaleHeight( UiConstants.PANEL_VERTICAL_MARGIN );
        titleLayout.setLayoutParams( lp );
        // The list view is placed BELOW this id, so the id must be set before the list's rules are
        // resolved.
        titleLayout.setId( hLayoutId );
        addView( titleLayout );

        // add the title
        if( null != title )
        {
            TextView tv = new TextView( context );

            SpannableString spanStr = new SpannableString( title );
            int flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
            // The span covers the whole title, so an empty title gives an empty span and still
            // adds a view.
            spanStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0,
                    title.length(), flag);

            tv.setText( spanStr );
            tv.setTextColor( UiConstants.TITLE_TEXT_COLOR );
            tv.setTextSize( DimensionUtil.scaleTextSize( 18 ) );

            LayoutParams tvLp = new RelativeLayout.LayoutParams( -2, -2 );
            tvLp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
            tvLp.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
            tvLp.leftMargin = DimensionUtil.scaleWidth( 10 );

            // With a null title the title layout stays empty, but its top and bottom margins still
            // take space above the list.
            titleLayout.addView( tv, tvLp );
        }

        // add the item list view.
        StateListDrawable sd = ButtonDrawables.createStateList( context, ButtonDrawables.ITEM_ICON );
        ItemListView ilv = new ItemListView( context, sd, items );

        LayoutParams ilvLp = new RelativeLayout.LayoutParams(-1, -2 );
        // This rule depends on hLayoutId matching the id given to titleLayout.
        ilvLp.addRule( RelativeLayout.BELOW, hLayoutId );
        ilvLp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
        ilvLp.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
        ilvLp.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

        addView( ilv, ilvLp );
    }
	
    /**
     * Draws the border over the filled background, inset by borderInset on every side so the
     * stroke is not clipped.
     */
    protected final void onDraw( Canvas canvas ) {
        Paint paint = new Paint();
        // The new Paint is replaced at once; only the configured paint from AppConfig is used.
        paint = AppConfig.createPaint();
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
