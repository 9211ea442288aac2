/*
 * Keeps DateSpinner.selected equal to the text of the spinner's chosen entry; when nothing is
 * selected, the last value is left as it was.
 */
package com.unionpay.uppay.widget;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final DateSpinner owner;

    SpinnerItemListener(DateSpinner owner)
    {
        this.owner = owner;
    }

    public final void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        owner.selected = owner.spinner.getSelectedItem().toString();
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }
}
