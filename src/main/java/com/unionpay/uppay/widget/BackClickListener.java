/*
 * Handles clicks on the title bar's back icon by calling goBack on its context, which must be a
 * PayActivity.
 */
package com.unionpay.uppay.widget;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class BackClickListener
  implements View.OnClickListener
{
  final TitleBar owner;

  BackClickListener(TitleBar titleBar)
  {
    this.owner = titleBar;
  }

  public final void onClick(View view)
  {
    ((PayActivity)this.owner.getContext()).goBack();
  }
}
