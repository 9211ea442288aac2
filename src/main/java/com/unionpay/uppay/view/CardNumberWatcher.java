/*
 * Keeps the card number field in groups of four digits separated by spaces as the user types or
 * deletes. beforeTextChanged notes when a single space is being removed. onTextChanged then also
 * drops the digit before that space, rebuilds the text through formatCardNumber, and writes it
 * back with the cursor where formatCardNumber recorded it.
 */
package com.unionpay.uppay.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {
    final CardInputView owner;

    CardNumberWatcher(CardInputView owner) {
        this.owner = owner;
        listening = true;
        skipNextSpace = false;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Matches a one-character deletion, with nothing inserted, whose removed character is a
        // space.
        if (count == 1 && after == 0 && s.charAt(start) == ' ') {
            skipNextSpace = true;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (listening) {
            // Example: in "1234 5", backspacing over the space gives s = "12345" with start 4. The
            // '4' is cut too, leaving "1235" and start 3, which formats to "1235" with the cursor
            // after '3'.
            if (skipNextSpace) {
                // Deleting a separator also removes the digit in front of it.
                CharSequence joined = s.subSequence(0, start - 1);
                if (start < s.length()) {
                    joined = joined.toString() + s.subSequence(start, s.length());
                }
                s = joined;
                start--;
                skipNextSpace = false;
            }
            // setText below calls this watcher again synchronously, and the cleared flag turns
            // that nested call into a no-op.
            listening = false;
            // start + count is the cursor offset just after the changed text; formatCardNumber
            // maps it into the spaced string.
            String cardNumber = formatCardNumber(s, start + count);

            owner.cardNumberField.getEditText().setText(cardNumber);
            owner.cardNumberField.getEditText().setSelection(cursorPosition);

            listening = true;
        }
    }

    // Groups the digits in blocks of four and records where the cursor lands.
    private String formatCardNumber(CharSequence s, int start) {
        int length = s.length();
        StringBuffer buffer = new StringBuffer();

        int count = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (c != ' ') {
                count++;
                // (count & 3) == 1 holds for the 5th, 9th, 13th and 17th digits, so a space goes
                // in front of each of them.
                if (i != 0 && (count & 3) == 1) {
                    buffer.append(' ');
                }
            }

            // The cursor lands after any space inserted before the character at the target offset.
            // Typing '5' after "1234" gives target 5, equal to the length, so the end case below
            // puts it at 6, after "1234 5".
            if (i == start) {
                cursorPosition = buffer.length();
            }

            if (c != ' ') {
                buffer.append(c);
            }
        }

        if (start == length) {
            cursorPosition = buffer.length();
        }

        return buffer.toString();
    }

    private boolean listening;
    private boolean skipNextSpace;
    private int cursorPosition;

}
