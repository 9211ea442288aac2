/*
 * Applies countdown messages on the thread whose Looper it was created on. A what of -1 re-enables
 * the owner and restores its text and colour; any other value shows that number followed by
 * postfix.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
    final CountdownButton owner;
    final String originalText;
    final String postfix;

    CountdownHandler(CountdownButton owner, String originalText, String postfix)
    {
        super();
        this.owner = owner;


        this.originalText = originalText;
        this.postfix = postfix;
    }

    public final void handleMessage(Message message)
    {
        if (-1 == message.what)
        {
            owner.setEnabled(true);
            owner.label.setLabel(originalText);
            // Needed because setEnabled(false) greyed the label and setEnabled(true) does not
            // change its colour.
            owner.setLabelColor(owner.labelColor);
        } else
        {
            owner.label.setText(message.what + postfix);
        }
    }
}
