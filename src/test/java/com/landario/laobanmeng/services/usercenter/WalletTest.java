/*
 * Tests the wallet for two roles. The designer's wallet shows a paid deposit, balance and score,
 * an earnings page with three entries, a score page reached from the right-hand figure, and the
 * deposit agreement text. The supervisor's withdrawal refuses an empty amount, caps a large amount
 * at the balance, and sends 700 to the listed card once the six-digit password is entered; the
 * wallet balance and the earnings list must then reload. page finds the attached fragment of the
 * wanted class, or returns null while none is attached.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.BossCoinEntity;
import com.landario.laobanmeng.services.entity.EarningEntity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.usercenter.wallet.BossCoinFragment;
import com.landario.laobanmeng.services.usercenter.wallet.EarningFragment;
import com.landario.laobanmeng.services.usercenter.wallet.UserDrawActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The wallet: deposit, balance, score, its two lists, and withdrawing to a bank card. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule public final App app = new App();

    private static <F extends Fragment> F page(UserWalletActivity wallet, Class<F> type) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void showsDepositBalanceListsAndAgreement() {
        UserWalletActivity wallet = fromMe(DESIGNER, DesignerMainActivity.class, R.id.ll_user_center_wallet, UserWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_user_wallet_money).contains("2,000.00"));
        assertEquals(string(R.string.user_wallet_hint_2), text(wallet, R.id.tv_user_wallet_hint));
        assertTrue(text(wallet, R.id.tv_user_wallet_left).contains("5,680.50"));
        assertTrue(text(wallet, R.id.tv_user_wallet_right).endsWith("120"));
        // The earnings page is expected to be attached already; only its list fills later.
        waitUntil(() -> page(wallet, EarningFragment.class).getDataList().size() == 3);
        List<String> titles = new ArrayList<>();
        for (EarningEntity e : page(wallet, EarningFragment.class).getDataList()) titles.add(e.getTitle());
        assertTrue(titles.contains("订单收入") && titles.contains("提现至中国工商银行"));
        click(wallet, R.id.tv_user_wallet_right);
        // The score page may be absent until the click is handled, hence the null check before
        // reading its list.
        waitUntil(() -> page(wallet, BossCoinFragment.class) != null && page(wallet, BossCoinFragment.class).getDataList().size() == 3);
        BossCoinEntity coin = page(wallet, BossCoinFragment.class).getDataList().get(0);
        assertNotNull(coin.getTitle());

        // With the deposit paid, the same top panel that opens payment for an unpaid user opens
        // the agreement text.
        CommonDescActivity desc = open(wallet, R.id.ll_user_wallet_top, CommonDescActivity.class);
        WebView web = desc.findViewById(R.id.wv_protocol);
        waitUntil(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("设计师接单前须缴纳保证金"));
    }

    /** A card is picked, the amount is capped at the balance and needed; the grid's password sends it; the wallet and its earnings list reload. */
    @Test
    public void withdrawToACardRefreshesTheWallet() {
        UserWalletActivity wallet = fromMe(SUPERVISOR, SupervisorMainActivity.class, R.id.ll_user_center_wallet, UserWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_user_wallet_left).contains("4,200.00"));
        UserDrawActivity draw = open(wallet, R.id.tv_user_earning_earning, UserDrawActivity.class);
        ListView cards = draw.findViewById(R.id.lv_user_draw);
        waitUntil(() -> cards.getAdapter().getCount() == 2); // one card and the add-card footer
        click(draw, R.id.tv_user_draw_submit);
        waitToast("请先输入金额！");
        // An amount above the balance is cut to it: 99999 becomes 4200, the balance of 4,200.00.
        type(draw, R.id.et_user_draw, "99999");
        assertEquals("4200", text(draw, R.id.et_user_draw));
        type(draw, R.id.et_user_draw, "700");
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 800);
        // The first row is the bank card; tapping its content selects it as the destination.
        cards.getChildAt(0).findViewById(R.id.rl_item_content).performClick();
        click(draw, R.id.tv_user_draw_submit);
        Dialog grid = ShadowDialog.getLatestDialog();
        // The password grid's input is read as its child 1; setting six digits there completes
        // entry without a separate confirm tap.
        EditText pin = (EditText) ((android.view.ViewGroup) grid.findViewById(R.id.gpv_normal)).getChildAt(1);
        pin.setText("123456");
        waitUntil(draw::isFinishing);
        // The wallet is brought back in front of the closed draw screen so its refreshed views can
        // be read.
        returnTo(wallet, draw);
        // 4,200.00 minus the 700 withdrawn gives 3,500.00.
        waitUntil(() -> text(wallet, R.id.tv_user_wallet_left).contains("3,500.00"));
        // The newest earnings row shows the withdrawal as 700 prefixed by the em dash U+2014.
        waitUntil(() -> text(row(page(wallet, EarningFragment.class).getRecyclerView(), 0), R.id.tv_item_num).equals("\u2014700"));
    }
}
