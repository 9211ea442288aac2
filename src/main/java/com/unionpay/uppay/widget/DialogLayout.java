/*
 * Content root of every MessageDialog layout. When it is attached to a window while
 * MessageDialog.allowDirectShow is false, it parks its dialog in MessageDialog.pendingDialog and
 * hides it until showPendingDialog.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 消息对话框的内容容器。附加到窗口时，若不允许直接显式，则挂起并隐藏对话框。
 */
final class DialogLayout extends RelativeLayout
{
    final MessageDialog dialog;

    DialogLayout(MessageDialog dialog, Context context)
    {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!MessageDialog.allowDirectShow)
        {
            MessageDialog.pendingDialog = dialog;
            dialog.hide();
        }
    }
}
