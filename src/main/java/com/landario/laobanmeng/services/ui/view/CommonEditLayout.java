/*
 * Puts a text field and a clear icon, both inflated from one layout, into this LinearLayout and
 * keeps the icon's visibility tied to whether the field holds text. Tapping the icon empties the
 * field, which fires the text watcher and hides the icon again. Callers reach both inner views
 * through the getters to read input or restyle them.
 */
package com.landario.laobanmeng.services.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landario.laobanmeng.services.R;

public class CommonEditLayout extends LinearLayout implements OnClickListener
{
    private EditText editText;

    private ImageView clearImage;

    public CommonEditLayout(Context context)
    {
        super(context);
        initView();
    }

    public CommonEditLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CommonEditLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors call this, so inflation happens once per instance whichever
     * constructor the framework or code uses.
     */
    private void initView()
    {
        // attachToRoot set to true adds the inflated children directly under this layout, which is
        // why findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_edit_layout, this, true);

        editText = (EditText)findViewById(R.id.et_item_input);
        clearImage = (ImageView)findViewById(R.id.iv_item_clear);

        // The field starts empty, so the icon starts hidden to match what the watcher would show.
        clearImage.setVisibility(INVISIBLE);

        // Show the clear button only while there is text
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (TextUtils.isEmpty(editable.toString()))
                {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout as text
                    // comes and goes.
                    clearImage.setVisibility(INVISIBLE);
                }
                else
                {
                    clearImage.setVisibility(VISIBLE);
                }
            }
        });

        clearImage.setOnClickListener(this);
    }

    public ImageView getClearImage()
    {
        return clearImage;
    }

    public EditText getEditText()
    {
        return editText;
    }

    /**
     * Registered only on the clear icon, so every call clears the field. setText("") then triggers
     * afterTextChanged, which hides the icon.
     */
    @Override
    public void onClick(View v)
    {
        editText.setText("");
    }
}
