/*
 * Takes a user with no deposit from the wallet to the deposit payment screen. The wallet hint
 * shows the unpaid state, the screen lists three amounts, and it refuses to commit without one.
 * After the second amount is picked, each payment method in the dialog is tried in turn. Each must
 * end with its failure message, with no loading dialog still showing and the payment screen still
 * open.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.ui.dialog.LoadingDialog;
import com.landario.laobanmeng.services.ui.dialog.PayDialog;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a deposit from the wallet of a user who has none: every method answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositTest {
    /**
     * Account whose wallet reports no deposit.
     */
    private static final String NO_DEPOSIT = "13800000019";

    @Rule public final App app = new App();

    /**
     * True while any shown LoadingDialog is still visible; it is checked after each method, so a
     * failed payment must also dismiss its spinner.
     */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void pickAnAmountAndEachMethodEndsUnpaid() {
        UserWalletActivity wallet = fromMe(NO_DEPOSIT, DesignerMainActivity.class, R.id.ll_user_center_wallet, UserWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_user_wallet_hint).equals(string(R.string.user_wallet_hint_1)));
        UserPayDepositActivity pay = open(wallet, R.id.ll_user_wallet_top, UserPayDepositActivity.class);
        GridView amounts = pay.findViewById(R.id.gv_pay_deposit);
        // The amounts arrive after the screen opens, so the test waits for the adapter to be set
        // and to hold three.
        waitUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        assertTrue(text(pay, R.id.tv_pay_deposit_hint).contains("设计师保证金"));
        click(pay, R.id.tv_pay_deposit_commit);
        waitToast(string(R.string.user_deposit_empty));

        // Measuring and laying out makes the grid create its children, so the second cell can be
        // read.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 480, 800);
        TextView second = amounts.getChildAt(1).findViewById(R.id.tv_item_value);
        assertEquals("5000", second.getText().toString());
        second.performClick();
        click(pay, R.id.tv_pay_deposit_commit);
        Dialog methods = ShadowDialog.getLatestDialog();
        assertTrue(methods instanceof PayDialog);
        int[] rows = {R.id.fl_pay_ali, R.id.fl_pay_wechat, R.id.fl_pay_union};
        String[] answers = {string(R.string.common_pay_fail), "没有安装微信", string(R.string.common_pay_fail)};
        for (int i = 0; i < rows.length; i++) {
            // The toast record is reset before each method because the first and third methods
            // expect the same message, and a leftover toast would match too early.
            ShadowToast.reset();
            methods.findViewById(rows[i]).performClick();
            waitToast(answers[i]);
            // The short idle lets any dismissal run before loading() is checked.
            idleFor(200);
            assertFalse(loading());
            assertFalse(pay.isFinishing());
        }
    }
}
