/*
 * Rebuilds a TextListView's item area with every item when its show-all button is clicked.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class ExpandClickListener
  implements View.OnClickListener
{
  final TextListView owner;
  final RelativeLayout container;
  final Activity activity;

  ExpandClickListener(TextListView owner, RelativeLayout container, Activity activity)
  {
    this.owner = owner;
    this.container = container;
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Clearing the container also drops the show-all button, so after expansion only the full item
    // layout remains.
    this.container.removeAllViews();
    // The owner's itemContainer field is updated so that it keeps pointing at the layout that is
    // now shown.
    this.owner.itemContainer = this.owner.createItemLayout(this.owner.items.length, this.activity);
    this.container.addView(this.owner.itemContainer);
  }
}
