/*
 * Opens a full-screen popup holding a grid backed by the caller's TabAdapter. A tap on the content
 * layout around the grid closes it.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.TabAdapter;

public class TabPopupWindow extends PopupWindow {

    private GridView gridView;
    private LinearLayout contentLayout;
    private TabAdapter adapter;

    private Context context;

    public TabPopupWindow(Context context, TabAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tab, null);
        setContentView(view);
        // A transparent, non-null background, together with focusable and outside-touchable, lets
        // the popup close on outside touches and the back key while the screen below stays
        // visible.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        gridView = (GridView) view.findViewById(R.id.gv_tab);
        gridView.setAdapter(adapter);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_tab_content);
        // The popup fills the screen, so a click on this container is how a tap on the area around
        // the grid closes it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
    }
}
