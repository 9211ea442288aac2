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

  ExpandClickListener(TextListView paramTextListView, RelativeLayout paramRelativeLayout, Activity paramActivity)
  {
    this.owner = paramTextListView;
    this.container = paramRelativeLayout;
    this.activity = paramActivity;
  }

  /**
   * Replaces the item layout with one holding every item. removeAllViews also drops the show-all
   * button, which is not added back, so the list stays expanded.
   */
  public final void onClick(View paramView)
  {
    this.container.removeAllViews();
    Activity localActivity = this.activity;
    TextListView localTextListView = this.owner;
    localTextListView.itemContainer = localTextListView.createItemLayout(this.owner.items.length, localActivity);
    this.container.addView(this.owner.itemContainer);
  }
}
