/*
 * Checks the chat entry points from the supervisor's order and demand details under Robolectric.
 * Each test logs in as the supervisor and reaches a detail through Steps. It then taps a person's
 * chat icon and reads either the messages stored by the chat client or the chat screen's intent.
 * The first test also checks that the message centre lists one conversation per person written to.
 */
package com.landario.laobanmeng.services.ui.act;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private SupervisorMainActivity main;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(SUPERVISOR, SupervisorMainActivity.class);
    }

    private static void send(ChatActivity chat, String text) {
        // Types into the first EditText of the chat fragment's view and presses its first Button.
        views(chat.chatFragment.getView(), EditText.class).get(0).setText(text);
        views(chat.chatFragment.getView(), Button.class).get(0).performClick();
    }

    /** The name shown on a row of the message centre's conversation list (row 0 is the header). */
    private static String rowName(ListView list, int row) {
        // Reads the first TextView found in the row's view.
        return views(list.getAdapter().getView(row, null, list), TextView.class).get(0).getText().toString();
    }

    @Test
    public void contactButtonsChatWithThePersonAndTheMessageCentreNamesThem() throws Exception {
        // Row 0 of the finished tab (index 3); the designer's chat icon getting a click listener
        // marks the detail as loaded.
        SupervisorOrderInfoActivity info = Steps.order(main, 3, 0);
        waitUntil(() -> info.findViewById(R.id.ll_design_order_designer).findViewById(R.id.iv_item_chat).hasOnClickListeners());
        info.findViewById(R.id.ll_design_order_owner).findViewById(R.id.iv_item_chat).performClick();
        ChatActivity owner = next(ChatActivity.class);
        send(owner, "您好");
        send(owner, "明天验收");
        Thread.sleep(5);
        info.findViewById(R.id.ll_design_order_designer).findViewById(R.id.iv_item_chat).performClick();
        send(next(ChatActivity.class), "图纸收到");

        // Conversation "u22" holds exactly the two messages sent from the owner's chat; index 1 is
        // the later one, and the designer's message lands elsewhere.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("u22").getAllMessages();
        assertEquals(2, sent.size());
        assertEquals("明天验收", ((EMTextMessageBody) sent.get(1).getBody()).getMessage());
        // Each message carries the sender's name, id and avatar address as string attributes, the
        // avatar under the test server's base URL.
        assertEquals("赵监理", sent.get(1).getStringAttribute("name"));
        assertEquals("5", sent.get(1).getStringAttribute("user_id"));
        assertEquals(server().baseUrl() + "upload/c559b9b.png", sent.get(1).getStringAttribute("user_avatar"));

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2, false);
        idleFor(100);
        ListView list = open(main, R.id.ll_user_center_message, MsgActivity.class).findViewById(R.id.list);
        // 3 rows: the header plus the two conversations.
        assertEquals(3, list.getCount());
        assertEquals("李设计", rowName(list, 1));
        assertEquals("黄女士", rowName(list, 2));
    }

    @Test
    public void orderInfoPersonBlocksOpenTheChat() {
        String[][] owners = {{"u24", "郑女士"}, {"u23", "林先生"}};
        for (int at = 0; at < 2; at++) {
            // For demand rows 0 and 1, the owner's chat icon must start the chat with that owner's
            // id and name as intent extras.
            OrderInfoActivity info = Steps.demand(main, at);
            info.ownerLayout.findViewById(R.id.iv_item_chat).performClick();
            ChatActivity chat = next(ChatActivity.class);
            assertEquals(owners[at][0], chat.getIntent().getStringExtra("userId"));
            assertEquals(owners[at][1], chat.getIntent().getStringExtra("username"));
            // Closes the detail so the next pass opens its demand from the home screen.
            info.finish();
        }
    }
}
