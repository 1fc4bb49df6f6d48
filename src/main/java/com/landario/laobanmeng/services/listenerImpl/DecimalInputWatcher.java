/*
 * Text watcher that keeps a decimal number to at most two digits after the point by editing the
 * text after each change.
 */
package com.landario.laobanmeng.services.listenerImpl;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @Desc: 数字输入监听，保留两位小数
 */


public class DecimalInputWatcher implements TextWatcher {

    private int decimalDigits = 2;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        int posDot = temp.lastIndexOf(".");
        // A leading dot gets a 0 before it, so ".5" becomes "0.5". This edit calls the watcher
        // again, and that second pass does any trimming.
        if (temp.startsWith(".")) {
            s.insert(0, "0");
        } else if (posDot != -1) {
            // Keeps decimalDigits characters after the last dot. For "12.345", posDot is 2, so
            // everything from index 5 on is deleted, leaving "12.34".
            if (temp.length() > posDot + decimalDigits + 1) {
                s.delete(posDot + decimalDigits + 1, temp.length());
            }
        }
    }
}
