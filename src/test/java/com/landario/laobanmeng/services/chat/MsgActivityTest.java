package com.landario.laobanmeng.services.chat;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.ui.act.ChatActivity;
import com.landario.laobanmeng.services.ui.act.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    private DesignerMainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        main = login(DESIGNER, DesignerMainActivity.class);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2, false);
    }

    private MsgActivity openMessages() {
        click(main, R.id.ll_user_center_message);
        return next(MsgActivity.class);
    }

    /** Another user writes to the designer from their own device (the IM stand-in holds every user). */
    private static void write(String from, String name, String text) throws Exception {
        EMClient.getInstance().login(from, "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMMessage message = EMMessage.createTxtSendMessage(text, "u4");
        message.setAttribute("user_avatar", "");
        message.setAttribute("user_id", from.substring(1));
        message.setAttribute("name", name);
        EMClient.getInstance().chatManager().sendMessage(message);
        Thread.sleep(5);
    }

    @Test
    public void conversationsNewestFirstAfterLoggingInAgainEachOpeningItsChat() throws Exception {
        write("u21", "张先生", "您好");
        write("u22", "黄女士", "方案什么时候出");
        write("u21", "张先生", "在吗");
        Field session = EMClient.class.getDeclaredField("currentUser");
        session.setAccessible(true);
        session.set(EMClient.getInstance(), null);

        ListView list = openMessages().findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 3);
        assertEquals("u4", EMClient.getInstance().getCurrentUser());
        assertEquals("u21", ((EMConversation) list.getItemAtPosition(1)).getUserName());
        assertEquals("u22", ((EMConversation) list.getItemAtPosition(2)).getUserName());
        // The sender of the first message received is named from its attributes.
        assertEquals("张先生", Steps.find(list.getAdapter().getView(1, null, list), TextView.class).getText().toString());
        for (int row = 1; row <= 2; row++) {
            list.performItemClick(null, row, row);
            ChatActivity chat = next(ChatActivity.class);
            assertEquals(row == 1 ? "u21" : "u22", chat.getIntent().getStringExtra("userId"));
            assertEquals(3 - row, Steps.find(chat.findViewById(R.id.fl_chat_container), ListView.class).getCount());
        }
    }

    @Test
    public void orderAndSystemNoticesListTheirOwnMessagesUnderTheirTitle() {
        MsgActivity msg = openMessages();
        int[] rows = {R.id.ll_msg_order, R.id.ll_msg_sys};
        int[] titles = {R.string.msg_order_title, R.string.msg_system_title};
        String[][] shown = {{"2024-06-04 09:00:00", "【订单进度】", "您的订单已进入下一阶段"}, {"2024-06-05 08:00:00", "【保证金规则更新】", "接单前请先缴纳保证金"}};
        for (int i = 0; i < 2; i++) {
            click(msg, rows[i]);
            PushMsgListActivity notices = next(PushMsgListActivity.class);
            assertEquals(string(titles[i]), text(notices, R.id.tv_head_title));
            PushMsgListFragment fragment = (PushMsgListFragment) notices.getSupportFragmentManager().findFragmentByTag("MsgList");
            waitUntil(() -> fragment.getDataList().size() == 2);
            RecyclerView rv = fragment.getRecyclerView();
            waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
            View row = rv.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.tv_item_time)).getText().toString());
            assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
            assertEquals(shown[i][2], ((TextView) row.findViewById(R.id.tv_item_content)).getText().toString());
        }
    }
}
