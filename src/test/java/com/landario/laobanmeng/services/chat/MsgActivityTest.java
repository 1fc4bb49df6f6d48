/*
 * UI tests of the designer's message screens, reached from DesignerMainActivity, which setUp opens
 * for DESIGNER. The first test has other accounts send text messages to u4 through EMClient and
 * empties the client's session. It then opens MsgActivity and checks that the conversation list
 * comes back with the designer logged in, ordered by latest message, that each row is titled from
 * the message attributes, and that each row opens a ChatActivity with that user's messages. The
 * second test opens the order and system notice rows and checks the title and first entry of each
 * PushMsgListActivity.
 */
package com.landario.laobanmeng.services.chat;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;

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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    private DesignerMainActivity main;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = me(DESIGNER, DesignerMainActivity.class);
    }

    /** Another user writes to the designer from their own device (the IM stand-in holds every user). */
    private static void write(String from, String name, String text) throws Exception {
        // Switches the shared client to the sender's account before sending; the callback bodies
        // are empty.
        EMClient.getInstance().login(from, "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Every message is addressed to u4, the account expected as the current user once the list
        // has loaded.
        EMMessage message = EMMessage.createTxtSendMessage(text, "u4");
        message.setAttribute("user_avatar", "");
        // The user_id attribute is the sender name without its first character, so u21 gives 21.
        message.setAttribute("user_id", from.substring(1));
        // The name attribute is what the conversation row later shows as its title.
        message.setAttribute("name", name);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The short pause keeps the send times of consecutive messages apart, which the
        // newest-first ordering depends on.
        Thread.sleep(5);
    }

    @Test
    public void conversationsNewestFirstAfterLoggingInAgainEachOpeningItsChat() throws Exception {
        write("u21", "张先生", "您好");
        write("u22", "黄女士", "方案什么时候出");
        write("u21", "张先生", "在吗");
        Field session = EMClient.class.getDeclaredField("currentUser");
        session.setAccessible(true);
        // Emptying the private currentUser field leaves the client with no session, so the
        // designer has to be logged in again before the list can load.
        session.set(EMClient.getInstance(), null);

        ListView list = open(main, R.id.ll_user_center_message, MsgActivity.class).findViewById(R.id.list);
        // Only rows 1 and 2 are read as conversations below.
        waitUntil(() -> list.getCount() == 3);
        assertEquals("u4", EMClient.getInstance().getCurrentUser());
        // u21 sent the last of the three messages, so its conversation comes before u22's.
        assertEquals("u21", ((EMConversation) list.getItemAtPosition(1)).getUserName());
        assertEquals("u22", ((EMConversation) list.getItemAtPosition(2)).getUserName());
        // Each sender is named from its messages' attributes.
        assertEquals("张先生", views(list.getAdapter().getView(1, null, list), TextView.class).get(0).getText().toString());
        assertEquals("黄女士", views(list.getAdapter().getView(2, null, list), TextView.class).get(0).getText().toString());
        // Row 1 is u21 with two messages and row 2 is u22 with one, which is why the chat list
        // size is 3 - row.
        for (int row = 1; row <= 2; row++) {
            list.performItemClick(null, row, row);
            ChatActivity chat = next(ChatActivity.class);
            assertEquals(row == 1 ? "u21" : "u22", chat.getIntent().getStringExtra("userId"));
            assertEquals(3 - row, views(chat.findViewById(R.id.fl_chat_container), ListView.class).get(0).getCount());
        }
    }

    @Test
    public void orderAndSystemNoticesListTheirOwnMessagesUnderTheirTitle() {
        MsgActivity msg = open(main, R.id.ll_user_center_message, MsgActivity.class);
        // rows, titles and shown are parallel arrays: index 0 is order notices and index 1 is
        // system notices.
        int[] rows = {R.id.ll_msg_order, R.id.ll_msg_sys};
        int[] titles = {R.string.msg_order_title, R.string.msg_system_title};
        String[][] shown = {{"2024-06-04 09:00:00", "【订单进度】", "您的订单已进入下一阶段"}, {"2024-06-05 08:00:00", "【保证金规则更新】", "接单前请先缴纳保证金"}};
        for (int i = 0; i < 2; i++) {
            click(msg, rows[i]);
            PushMsgListActivity notices = next(PushMsgListActivity.class);
            assertEquals(string(titles[i]), text(notices, R.id.tv_head_title));
            PushMsgListFragment fragment = (PushMsgListFragment) notices.getSupportFragmentManager().findFragmentByTag("MsgList");
            // Each notice list must load two entries, and only its first row is compared with
            // shown[i].
            waitUntil(() -> fragment.getDataList().size() == 2);
            View row = row(fragment.getRecyclerView(), 0);
            assertEquals(shown[i][0], text(row, R.id.tv_item_time));
            assertEquals(shown[i][1], text(row, R.id.tv_item_title));
            assertEquals(shown[i][2], text(row, R.id.tv_item_content));
        }
    }
}
