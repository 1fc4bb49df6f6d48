/*
 * Stand-in for GridPasswordView (com.jungly.gridpasswordview, not served here): a row of six boxes
 * that shows one dot per typed character. The typing goes to the project's own
 * imebugfixer.ImeDelBugFixedEditText, laid invisibly over the boxes; its delete-key callback
 * removes the last character. Listeners hear each change and the filled password. Its views are
 * built in code; it takes no XML attributes of its own. Own code written from the app's callers;
 * only the members they call.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

public class GridPasswordView extends FrameLayout {

    public interface OnPasswordChangedListener {
        /** The text changed; it may be shorter than the full length. */
        void onTextChanged(String psw);

        /** All boxes are filled. */
        void onInputFinish(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;

    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private final ImeDelBugFixedEditText inputView;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke((int) density, 0xFFCCCCCC);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xFF333333);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setBackgroundDrawable(frame.getConstantState().newDrawable());
            row.addView(box, new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inputView = new ImeDelBugFixedEditText(context);
        inputView.setBackgroundDrawable(null);
        inputView.setPadding(0, 0, 0, 0);
        inputView.setMinHeight(0);
        inputView.setMinimumHeight(0);
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.DelKeyEventListener() {
            @Override
            public void onDelKeyPressed() {
                Editable text = inputView.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordChanged(s.toString());
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onPasswordChanged(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            listener.onTextChanged(password);
            if (password.length() == PASSWORD_LENGTH) {
                listener.onInputFinish(password);
            }
        }
    }

    public void setPasswordType(PasswordType passwordType) {
        if (passwordType == PasswordType.NUMBER) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }
}
