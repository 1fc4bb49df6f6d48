/*
 * Page callback that shows a message count on one tab of a CommonTabLayout.
 */
package com.landario.laobanmeng.services.listenerImpl;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.callback.PageCallback;

/**
 * @Desc 根据消息数更新对应标签的提示
 */

public class TabMessageListener implements PageCallback {

    private CommonTabLayout tabLayout;
    private int tabPosition;

    public TabMessageListener(int tabPosition, CommonTabLayout tabLayout) {
        this.tabPosition = tabPosition;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageChanged(int messageNum) {
        if (tabLayout != null) {
            // A count above zero shows that number on tabPosition; zero or a negative count hides
            // it. A null tabLayout ignores the update.
            if (messageNum > 0) {
                tabLayout.showMsg(tabPosition, messageNum);
            } else {
                tabLayout.hideMsg(tabPosition);
            }
        }
    }
}
