/*
 * Turns backspace presses in this EditText into calls on a registered DelKeyEventListener.
 * onCreateInputConnection wraps the platform connection in DelKeyInputConnection. A one-character
 * backward deleteSurroundingText is replayed through the wrapper's own sendKeyEvent. sendKeyEvent
 * hands a DEL key-down to keyListener and reports success without passing the event on. With no
 * listener set, or for any other event or delete span, each call goes to the wrapped connection
 * unchanged.
 */
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    private DelKeyEventListener keyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo paramEditorInfo) {
        // The EditText's own connection is wrapped so both overrides below see every call the
        // input method makes; true lets the wrapper's target be replaced later.
        return new DelKeyInputConnection(super.onCreateInputConnection(paramEditorInfo), true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single backward delete is sent as DEL key events instead
            boolean isSuccess = false;
            if (beforeLength == 1 && afterLength == 0) {
                // Both events go through this class's sendKeyEvent, so with a listener set the
                // DOWN fires onDelKeyPressed and the UP is forwarded to the target; && skips the
                // UP if the DOWN returns false.
                isSuccess = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_DEL));
            } else {
                isSuccess = super.deleteSurroundingText(beforeLength,
                        afterLength);
            }
            return isSuccess;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean isSuccess = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && keyListener != null) {
                // The DOWN event never reaches the EditText here, so any deleting is left to the
                // listener.
                keyListener.onDelKeyPressed();
                isSuccess = true;
            } else {
                isSuccess = super.sendKeyEvent(event);
            }
            return isSuccess;
        }
    }

    /**
     * set the del key event listener.
     */
    public void setDelKeyEventListener(DelKeyEventListener l) {
        // Passing null brings back default DEL handling, because sendKeyEvent then forwards every
        // event.
        keyListener = l;
    }

    public interface DelKeyEventListener {

        public void onDelKeyPressed();
    }
}
