/*
 * Builds a header bar with a background drawable, a left-side image and a white, right-aligned
 * title. The first constructor makes the image a back button that hands clicks to
 * BackClickListener. The second constructor shows drawable 1027 with no click handling. setText
 * replaces the title view, which it finds by id 1000, only when the text changes, so both
 * constructors must call it after adding the image.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.model.PaymentModel;

public final class TitleBar extends RelativeLayout
{
  private Context context;
  private int mode;
  private TextView textView;
  private String text;

  public TitleBar(Context context, String title)
  {
    super(context);
    Drawable backIcon = null;
    this.context = context;
    setBackgroundDrawable(AppConfig.getModel(this.context).drawables.getDrawable(1026));
    ImageView leftImage = new ImageView(this.context);
    // The listener casts this bar's context to PayActivity, so the bar must be hosted by one.
    leftImage.setOnClickListener(new BackClickListener(this));
    // mode is never assigned, so it stays 0 and the back icon is always loaded.
    if (this.mode == 0)
    {
      backIcon = ButtonDrawables.createStateList(this.context, ButtonDrawables.BACK_ICON);
      Log.d("uppay", "******Width:" + backIcon.getIntrinsicWidth() + ",heighth:" + backIcon.getIntrinsicHeight());
    }
    if (backIcon != null) {
      leftImage.setBackgroundDrawable(backIcon);
    }
    // Pins the image to the left edge, vertically centred, at the scaled title margin.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    localLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
    addView(leftImage, localLayoutParams);
    // this.text is still null here, so this first call always creates the title view.
    setText(title);
  }

  public TitleBar(Context context, String title, byte logoVariant)
  {
    super(context);
    this.context = context;
    PaymentModel model = AppConfig.getModel(this.context);
    setBackgroundDrawable(model.drawables.getDrawable(1026));
    ImageView leftImage = new ImageView(this.context);
    // Unlike the first constructor, this image has no click listener and does not act as a back
    // button.
    leftImage.setBackgroundDrawable(model.drawables.getDrawable(1027));
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    localLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
    addView(leftImage, localLayoutParams);
    setText(title);
  }

  public final void setText(String text)
  {
    // Returns without doing anything when the text equals the current title, which avoids
    // rebuilding the view.
    if ((this.text == null) || (!this.text.equals(text)))
    {
      // Id 1000 is set on every title view below, so this finds the previous title if there is
      // one.
      TextView localTextView = (TextView)findViewById(1000);
      if (localTextView != null)
      {
        Log.e("uppay", "remove view from ");
        // removeViewInLayout does not request a layout itself, but the addView call below does.
        removeViewInLayout(localTextView);
      }
      this.text = text;
      this.textView = new TextView(this.context);
      this.textView.setTextSize(DimensionUtil.scaleTextSize(UiConstants.TITLE_TEXT_SIZE));
      this.textView.setTextColor(Color.WHITE);
      this.textView.setId(1000);
      this.textView.setText(this.text);
      // Width is the measured text plus 2 px, truncated, so 120.4 gives 122.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams((int)(this.textView.getPaint().measureText(text) + 2.0F),
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // The title hugs the right edge, mirroring the image on the left, with the same scaled
      // margin.
      localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      localLayoutParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
      addView(this.textView, localLayoutParams);
    }
  }
}
