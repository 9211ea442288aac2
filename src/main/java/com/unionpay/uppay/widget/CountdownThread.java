/*
 * Counts down 60 seconds on a background thread, sending the whole seconds left as Message.what
 * about once a second and then a final what of -1; CountdownHandler turns these into label
 * updates.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread
{
    final CountdownButton owner;
    final Handler handler;

    CountdownThread(CountdownButton owner, Handler handler)
    {
        super();
        this.owner = owner;
        this.handler = handler;

    }

    public final void run()
    {
        long expires = System.currentTimeMillis() + 60 * 1000;
        while (true)
        {
            long now = System.currentTimeMillis();
            if (now > expires)
            {
                break;
            }

            // Whole seconds remaining, rounded down: 60000 ms left gives 60, while 999 ms gives 0,
            // which ends the loop before a 0 is ever sent.
            int secondsLeft = (int) (expires - now) / 1000;

            if (secondsLeft == 0)
                break;

            Message m = new Message();
            m.what = secondsLeft;
            handler.sendMessage(m);

            try
            {
                Thread.sleep(1000);
            }

            catch (InterruptedException e)
            {
                // An interrupt also ends the countdown with -1, so the button is re-enabled.
                Message finishCountdown = new Message();
                finishCountdown.what = -1;
                handler.sendMessage(finishCountdown);
                return;
            }
        }

        Message finishCountdown = new Message();
        finishCountdown.what = -1;
        handler.sendMessage(finishCountdown);
        owner.countdownThread = null;
    }
}
