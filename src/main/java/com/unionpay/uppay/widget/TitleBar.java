package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.model.PaymentModel;

/**
 * Title strip with a left image and a right-aligned title; the title view always has id 1000 so
 * setText can find and replace it.
 */
public final class TitleBar extends RelativeLayout
{
  private Context context;
  private int mode;
  private TextView textView;
  private String text;

  public TitleBar(Context paramContext, String paramString)
  {
    super(paramContext);
    Drawable localDrawable = null;
    this.context = null;
    this.text = null;
    this.textView = null;
    this.mode = 0;
    this.context = paramContext;
    setBackgroundDrawable(AppConfig.getModel(this.context).drawables.getDrawable(1026));
    ImageView localImageView = new ImageView(this.context);
    localImageView.setOnClickListener(new BackClickListener(this));
    // mode is set to 0 just above, so the back icon is always loaded.
    if (this.mode == 0)
    {
      localDrawable = ButtonDrawables.createStateList(this.context, ButtonDrawables.BACK_ICON);
      Log.d("uppay", "******Width:" + localDrawable.getIntrinsicWidth() + ",heighth:" + localDrawable.getIntrinsicHeight());
    }
    if (localDrawable != null) {
      localImageView.setBackgroundDrawable(localDrawable);
    }
    // Wrap content, aligned to the parent's left (rule 9) and centred vertically (rule 15).
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(9, -1);
    localLayoutParams.addRule(15, -1);
    localLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
    addView(localImageView, localLayoutParams);
    setText(paramString);
  }

  public TitleBar(Context paramContext, String paramString, byte paramByte)
  {
    super(paramContext);
    this.context = null;
    this.text = null;
    this.textView = null;
    this.context = paramContext;
    PaymentModel localPaymentModel = AppConfig.getModel(this.context);
    setBackgroundDrawable(localPaymentModel.drawables.getDrawable(1026));
    // This variant sets no click listener on the left image, so tapping it does nothing.
    ImageView localImageView = new ImageView(this.context);
    localImageView.setBackgroundDrawable(localPaymentModel.drawables.getDrawable(1027));
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(9, -1);
    localLayoutParams.addRule(15, -1);
    localLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
    addView(localImageView, localLayoutParams);
    setText(paramString);
  }

  public final void setText(String paramString)
  {
    // Rebuilds only when the text changes; text starts null, so the first call always builds the
    // view.
    if ((this.text == null) || (!this.text.equals(paramString)))
    {
      TextView localTextView = (TextView)findViewById(1000);
      if (localTextView != null)
      {
        Log.e("uppay", "remove view from ");
        // removeViewInLayout skips a layout request; the addView below requests one.
        removeViewInLayout(localTextView);
      }
      this.text = paramString;
      this.textView = new TextView(this.context);
      this.textView.setTextSize(DimensionUtil.scaleTextSize(UiConstants.TITLE_TEXT_SIZE));
      this.textView.setTextColor(-1);
      this.textView.setId(1000);
      this.textView.setText(this.text);
      // Width is the measured text plus 2 px, truncated, so 120.4 gives 122. Aligned to the
      // parent's right (rule 11).
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams((int)(this.textView.getPaint().measureText(paramString) + 2.0F), -2);
      localLayoutParams.addRule(11, -1);
      localLayoutParams.addRule(15, -1);
      localLayoutParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TITLE_MARGIN);
      addView(this.textView, localLayoutParams);
    }
  }
}
