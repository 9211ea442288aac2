/*
 * Shows a full-screen modal PopupWindow with a translucent black backdrop and a 3-column keypad
 * grid pinned to the bottom. KeyboardAdapter builds the keys, and every key's click goes to the
 * listener passed to the constructor. showAt and hide open and dismiss the same window, so one
 * instance can be shown repeatedly.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格键盘。
 */

public final class KeyboardPopup
{
    /**
     * Filled with 0 to 9 once when the class loads; each KeyboardAdapter then shuffles it in
     * place.
     */
    static List digits = new ArrayList(10);
    Context context = null;
    private GridView grid = null;
    View.OnClickListener clickListener = null;
    private PopupWindow popup = null;
    private final int columns = 3;

    static
    {
        for (int i = 0; i < 10; ++i)
        {
            digits.add(i);
        }
    }

    /**
     * 构造键盘Popup。
     */
    public KeyboardPopup(Context context, View.OnClickListener clickListener)
    {
        this.context = context;
        this.clickListener = clickListener;

        // 最外层的半透明全屏容器
        RelativeLayout main = new RelativeLayout(context);
        main.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // ARGB value: black with alpha 0xB0, so the screen behind shows through dimmed.
        main.setBackgroundColor(0xB0000000);

        // 定位设置为贴底
        RelativeLayout view = new RelativeLayout(context);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        main.addView(view, viewParams);

        // 格子
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.grid = new GridView(context);
        // The grid itself is disabled; key presses reach clickListener through the listener each
        // Button gets in KeyboardAdapter.
        grid.setEnabled(false);
        grid.setBackgroundColor(Color.rgb(142, 150, 161));
        grid.setNumColumns(columns);
        grid.setVerticalScrollBarEnabled(false);
        view.addView(grid, gridParams);

        // 注入数据
        grid.setAdapter(new KeyboardAdapter(this));

        // 弹出Window设定，W×H设置为全屏
        popup = new PopupWindow(main,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT,
                true);
        // On older platform releases a PopupWindow reacts to outside touches and the back key only
        // when it has a background drawable, hence the empty BitmapDrawable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
    }

    /**
     * 关闭（隐藏）自身。
     */
    public final void hide()
    {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * 显式九宫格键盘。
     */
    public final void showAt(View parent)
    {
        if (popup != null)
        {
            // 向parent的Window的贴底显式
            popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popup.update();
        }
    }
}
