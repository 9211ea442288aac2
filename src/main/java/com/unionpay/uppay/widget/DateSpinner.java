/*
 * Wraps an Android Spinner filled with either month strings or year strings derived from the
 * submit time. Through a SpinnerItemListener it keeps the text of the chosen entry in selected,
 * which stays empty until that listener first runs.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import com.unionpay.uppay.util.AppConfig;

/*
 * 下拉选择框。
 */
public final class DateSpinner
{
    /**
     * Read only when a list is built, so a change affects only spinners created afterwards.
     */
    public static int yearCount = 8;
    public static int monthCount = 12;

    Spinner spinner = null;
    private List items = null;
    private ArrayAdapter adapter = null;
    String selected = "";

    private AdapterView.OnItemSelectedListener itemListener = new SpinnerItemListener(this);

    private static List buildYears(String submitTime)
    {
        List years = new ArrayList(yearCount);
        // The first four characters of the submit time are parsed as the year, and the list holds
        // that year and the next yearCount - 1; with the default of 8, year Y gives Y up to Y+7,
        // each with 年 appended.
        int year = Integer.parseInt(submitTime.substring(0, 4));
        for (int i = 0; i < yearCount; ++i)
        {
            years.add(year + "年");
            year += 1;
        }
        return years;
    }

    private static List buildMonths()
    {
        List months = new ArrayList(monthCount);
        int month = 1;
        for (int i = 0; i < monthCount; ++i)
        {
            // Single-digit months get a leading space, so 3 gives " 3月" and 10 gives "10月", which
            // keeps every entry the same character count.
            if (month < 10)
            {
                months.add(" " + month + "月");
            } else
            {
                months.add(month + "月");
            }
            month += 1;
        }
        return months;
    }

    public DateSpinner(Context context, int type)
    {
        spinner = new Spinner(context);
        // 0：月份，1：年份
        switch (type)
        {
            case 0:
                items = buildMonths();
                break;
            case 1:
                items = buildYears(AppConfig.getModel(context).payInfo.getSubmitTime());
                break;
            default:
                break;
        }
        adapter = new ArrayAdapter(
                context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemListener);
        spinner.setSelection(0);
    }

    public final Spinner getSpinner()
    {
        return spinner;
    }

    public final String getSelected()
    {
        return selected;
    }

    /**
     * 重置选择索引。
     */
    public final void resetSelection()
    {
        spinner.setSelection(0);
    }
}
