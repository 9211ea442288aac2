/*
 * Draws a button whose centred text label sits on top of a sized Button background and can run a
 * 60-second countdown that disables it. startCountdown saves the current label text and starts a
 * CountdownThread. That thread posts the remaining seconds to a CountdownHandler, which rewrites
 * the label on the handler's thread. When the countdown ends, the handler re-enables the widget
 * and restores the saved text and the colour kept in labelColor.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

public final class CountdownButton extends RelativeLayout
{
    private Button button;
    /**
     * Set by startCountdown; CountdownThread sets it back to null when the countdown runs out on
     * its own.
     */
    Thread countdownThread;
    LabelView label;
    // the label's colour while enabled, given back when a countdown ends
    int labelColor = android.graphics.Color.BLACK;

    public CountdownButton(Context context, String labelText, Drawable buttonBackground)
    {
        super(context);

        label = new LabelView(context, UiConstants.BUTTON_TEXT_SIZE,
                android.graphics.Color.BLACK, labelText);
        label.setBackgroundColor(0x0);
        RelativeLayout.LayoutParams labelParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        label.setLayoutParams(labelParams);
        label.setGravity(Gravity.CENTER);

        this.addView(label);
        button = new Button(context);

        if (null != buttonBackground)
            button.setBackgroundDrawable(buttonBackground);

        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button takes exactly the background drawable's intrinsic size, so the widget's
        // wrap-content size follows the image.
        buttonParams.width = buttonBackground.getIntrinsicWidth();
        buttonParams.height = buttonBackground.getIntrinsicHeight();
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        button.setLayoutParams(buttonParams);

        this.addView(button);
        // The label was added before the button, so without bringToFront the button background
        // would be drawn over the text.
        label.bringToFront();
    }


    public final void setLabelSize(float textSize)
    {
        // The float is truncated to int before scaling, so 15.9 becomes 15.
        label.setTextSize(DimensionUtil.scaleTextSize((int) textSize));
    }

    /**
     * 设置Button的字体颜色
     */
    public final void setLabelColor(int labelColor)
    {
        this.labelColor = labelColor;
        label.setTextColor(labelColor);
    }

    /**
     * 开始倒计时。
     */
    public final void startCountdown(String postfix)
    {
        // button不可用,直到计时完毕
        setEnabled(false);
        // Whatever the label shows at the moment of this call is what the handler writes back when
        // the countdown ends.
        String originText = String.valueOf(label.getText());
        Handler handler = new CountdownHandler(this, originText, postfix);
        countdownThread = new CountdownThread(this, handler);
        countdownThread.start();
    }

    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        int count = this.getChildCount();
        // Every child, both the label and the inner Button, follows the enabled state.
        for (int i = 0; i < count; i++)
        {
            this.getChildAt(i).setEnabled(enabled);
            if (!enabled){
                // A disabled button gets a fixed grey label colour; the countdown's end gives
                // back the one from setLabelColor.
                label.setTextColor(-9803158);
            }
        }
    }

    public final void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);
        // Registered on both the container and the inner Button, so a tap on either reaches the
        // same listener.
        button.setOnClickListener(listener);
    }
}
