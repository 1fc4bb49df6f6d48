/*
 * Works the designer's bank cards under Robolectric: the list, adding a card whose bank is filled
 * in from its number, deleting a card by swipe, and reaching the Alipay binding screen. The cards
 * helper lays out the list and reads each card row's bank and hint text.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankAddActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBindAliPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Bank cards: the list, adding one (its bank looked up from the number), deleting by swipe, Alipay. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    @Rule public final App app = new App();

    /** The card rows shown (header and footer left out), as "bank tail". */
    private static List<String> cards(UserBankActivity bank) {
        RecyclerView list = bank.findViewById(R.id.rv_user_bank);
        // Measures with zero specs, then lays the list out at 480 by 2000 so its rows exist as
        // children to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_bank);
            // Rows without a bank name view, the header and footer, give null and are skipped.
            if (name != null) out.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_hint)).getText());
        }
        return out;
    }

    @Test
    public void addThenDeleteCards() {
        UserBankActivity bank = fromMe(DESIGNER, DesignerMainActivity.class, R.id.ll_user_center_bank, UserBankActivity.class);
        waitUntil(() -> cards(bank).size() == 1);
        assertEquals("中国工商银行 尾号4444 储蓄卡", cards(bank).get(0));

        UserBankAddActivity add = open(bank, R.id.tv_item_add_bank, UserBankAddActivity.class);
        // Submitting an empty form must stop at the empty-name toast.
        click(add, R.id.tv_bank_commit);
        waitToast(string(R.string.user_bank_add_name_empty));
        type(add, R.id.et_bank_name_input, "李设计");
        type(add, R.id.et_bank_account_input, "6217000000000001234");
        // Moving focus from the account field to the phone field is followed by the bank type text
        // appearing, here 中国建设银行储蓄卡, with its row visible.
        add.findViewById(R.id.et_bank_account_input).requestFocus();
        add.findViewById(R.id.et_bank_phone_input).requestFocus();
        waitUntil(() -> text(add, R.id.tv_bank_type_value).equals("中国建设银行储蓄卡"));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_user_bank_type).getVisibility());
        // The designer's login phone is reused as the card's phone number.
        type(add, R.id.et_bank_phone_input, DESIGNER);
        click(add, R.id.tv_bank_commit);
        waitUntil(add::isFinishing);
        // Back on the list, the new card shows as 中国建设银行 尾号1234 储蓄卡 next to the first one, 2 cards
        // in all.
        returnTo(bank, add);
        waitUntil(() -> cards(bank).size() == 2);
        assertTrue(cards(bank).contains("中国建设银行 尾号1234 储蓄卡"));

        RecyclerView list = bank.findViewById(R.id.rv_user_bank);
        SwipeLayout row = null;
        // Keeps the last SwipeLayout child found, so the last card row is the one deleted.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SwipeLayout) row = (SwipeLayout) list.getChildAt(i);
        }
        // Opens the row without animation to expose its delete button; deleting leaves 1 card.
        row.open(false);
        row.findViewById(R.id.tv_item_del).performClick();
        waitUntil(() -> cards(bank).size() == 1);

        open(bank, R.id.tv_item_alipay, UserBindAliPayActivity.class);
    }
}
