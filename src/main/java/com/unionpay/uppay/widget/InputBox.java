/*
 * Lays out a horizontal row holding one vertically centred, single-line EditText with the platform
 * edit-box background. clear, setText and setTextColor forward to that EditText, and getEditText
 * hands it out for reading input or adding listeners.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 *
 * 输入控件。
 *
 */
public final class InputBox extends LinearLayout
{

    // 文字输入框
    private EditText editText = null;

    public InputBox(Context context)
    {
        super(context);
        // 整个布局
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(frameParams);
        // With a weight sum of 1 and the EditText's weight of 1, the EditText takes all the row's
        // spare width despite its wrap-content width.
        this.setWeightSum(1);
        // 文字输入框参数
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.editText = new EditText(context);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        // The background is the framework's stock edit-box drawable, not one from this app's
        // resources.
        Drawable editBackground = getContext().getResources()
                .getDrawable(android.R.drawable.editbox_background_normal);
        this.editText.setBackgroundDrawable(editBackground);
        editText.setSingleLine();
        editTextParams.weight = 1;
        editTextParams.gravity = Gravity.CENTER_VERTICAL;
        // Zero margins keep the field flush with the row's edges.
        editTextParams.topMargin = 0;
        editTextParams.bottomMargin = 0;
        editTextParams.rightMargin = 0;
        editTextParams.leftMargin = 0;
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(editText, editTextParams);


    }

    public final void clear()
    {
        editText.setText("");
    }

    /**
     * 设置文字显示色。
     *
     * @param color 字体色。
     */
    public final void setTextColor(int color)
    {
        editText.setTextColor(color);

    }

    public final void setText(CharSequence content)
    {
        editText.setText(content);
    }

    /**
     * 返回用户输入控件。
     *
     * @return 用户输入控件。
     */
    public final EditText getEditText()
    {
        return editText;
    }

    /**
     * Only delegates to LinearLayout, so drawing is unchanged.
     */
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

    }
}
