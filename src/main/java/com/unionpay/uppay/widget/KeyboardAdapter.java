/*
 * Feeds a 12-cell numeric keypad to a 3-column GridView. Cells 0 to 8 show the first nine entries
 * of the shuffled KeyboardPopup.digits and cell 10 shows the tenth, while cells 9 and 11 are blank
 * keys with ids 10 and 20. Each Button's view id is its digit or that code, and all keys share the
 * owner's click listener, which can tell them apart by id.
 */
package com.unionpay.uppay.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.Collections;
import java.util.HashMap;

import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;

/**
 * 提供九宫格键盘所需要的Cell视图和数据。
 */

final class KeyboardAdapter extends BaseAdapter
{
    final KeyboardPopup owner;
    private HashMap viewCache;

    public KeyboardAdapter(KeyboardPopup owner)
    {
        super();
        this.owner = owner;
        // Shuffling the shared static list gives a new random digit layout for each adapter, and
        // it also reorders the digits for every other user of that list.
        Collections.shuffle(KeyboardPopup.digits);
        viewCache = new HashMap();
    }

    @Override
    public final int getCount()
    {
        return 12;
    }

    @Override
    public final Object getItem(int position)
    {
        // Position 10 reads index 9 because position 9 is the blank key; for example, digits
        // ending in 7 put 7 on the bottom middle key.
        return position == 9 ? "" :
                position == 11 ? "" :
                        position == 10 ? String.valueOf(
                                KeyboardPopup.digits.get(position - 1))
                                : String.valueOf(KeyboardPopup.digits.get(position));
    }

    @Override
    public final long getItemId(int position)
    {
        // The Integer from the list unboxes and widens to long, so a digit key's id equals its
        // digit.
        return position == 9 ? 10L :
                position == 11 ? 20L :
                        position == 10 ? (Integer) KeyboardPopup.digits.get(position - 1)
                                : (Integer) KeyboardPopup.digits.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup group)
    {
        // 按位置缓存按键视图
        View cachedView = (View) viewCache.get(position);
        // Each position keeps the first Button made for it, so later calls return that same view
        // whatever convertView is passed.
        if (cachedView == null)
        {
            Button btn;

            if (view == null)
            {
                btn = new Button(owner.context);
                btn.setTextSize(DimensionUtil.scaleTextSize(30));
                btn.setPadding(DimensionUtil.scaleWidth(2), DimensionUtil.scaleHeight(2),
                        DimensionUtil.scaleWidth(2), DimensionUtil.scaleHeight(2));
                btn.setGravity(Gravity.CENTER);
                btn.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            } else
            {
                btn = (Button) view;
            }

            btn.setText((String) getItem(position));
            long val = getItemId(position);

            // Ids 10 and 20 pick the bottom-left and bottom-right key styles with white text, and
            // digit keys use the digit style and key text colour.
            if (val == 10L)
            {
                btn.setBackgroundDrawable(
                        ButtonDrawables.createStateList(owner.context, ButtonDrawables.KEY_BOTTOM_LEFT));
                btn.setTextColor(Color.WHITE);
            } else if (val == 20L)
            {
                btn.setBackgroundDrawable(
                        ButtonDrawables.createStateList(owner.context, ButtonDrawables.KEY_BOTTOM_RIGHT));
                btn.setTextColor(Color.WHITE);

            } else
            {
                btn.setBackgroundDrawable(ButtonDrawables.createStateList(
                        owner.context, ButtonDrawables.KEY_DIGIT));
                btn.setTextColor(ButtonDrawables.getColor(ButtonDrawables.KEY_TEXT_COLOR));
            }
            btn.setId((int) getItemId(position));
            btn.setOnClickListener(owner.clickListener);
            viewCache.put(position, btn);
            cachedView = btn;
        }
        return cachedView;
    }
}
