/*
 * Edits profile fields for three roles and checks each change on the profile row it came from,
 * which must show the new value as soon as the editor closes. Some fields are also checked on
 * UserManager's current user. save types into the shared et_item_input field, saves from the
 * header and waits for the editor to finish. The designer test also covers refusals: a malformed
 * email and a blank address detail each show a message and leave the editor open for a second try.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.shop.user.ShopUserInfoActivity;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;
import com.landario.laobanmeng.services.worker.user.WorkUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile edits from a role's profile rows, shown by the open profile as soon as the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Rule public final App app = new App();

    /** Types into the edit screen's field, saves from the header and waits until it closes. */
    private static void save(Activity edit, String value) {
        type(edit, R.id.et_item_input, value);
        click(edit, R.id.fl_head_right);
        waitUntil(edit::isFinishing);
    }

    /** A merchant's shop name and contact phone (saved as the phone, the name kept). */
    @Test
    public void merchantShopNameAndPhone() {
        ShopUserInfoActivity profile = fromMe(MERCHANT, ShopMainActivity.class, R.id.iv_user_center_portrait, ShopUserInfoActivity.class);
        // The profile must have settled before its rows are read.
        settle();
        assertEquals("美家建材旗舰店", right(profile, R.id.rl_user_info_name));
        Activity name = open(profile, R.id.rl_user_info_name, UserModifyNameActivity.class);
        // The editor opens already filled with the current shop name.
        assertEquals("美家建材旗舰店", text(name, R.id.et_item_input));
        save(name, "美家建材二号店");
        assertEquals("美家建材二号店", right(profile, R.id.rl_user_info_name));
        // Saving the contact phone must leave the user name as it was, which the last assertion
        // checks.
        save(open(profile, R.id.rl_user_info_phone, UserModifyContactActivity.class), "13800000092");
        assertEquals("13800000092", right(profile, R.id.rl_user_info_phone));
        assertEquals("王店长", UserManager.getInstance().getCurrentUser().getUser_name());
    }

    /** A designer's name, email (a malformed one refused) and address (picked district, empty detail refused). */
    @Test
    public void designerNameEmailAndAddress() {
        DesignerUserInfoActivity profile = fromMe(DESIGNER, DesignerMainActivity.class, R.id.iv_user_center_portrait, DesignerUserInfoActivity.class);
        settle();
        save(open(profile, R.id.rl_user_info_name, UserModifyNameActivity.class), "李大设计");
        assertEquals("李大设计", right(profile, R.id.rl_user_info_name));
        Activity email = open(profile, R.id.rl_user_info_email, UserModifyEmailActivity.class);
        // An address with no at sign must be refused, and the same editor is then reused to save a
        // valid one.
        type(email, R.id.et_item_input, "design.example.com");
        click(email, R.id.fl_head_right);
        waitToast(string(R.string.user_modify_email_error));
        save(email, "li@example.com");

        UserModifyAddressActivity address = open(profile, R.id.rl_user_info_address, UserModifyAddressActivity.class);
        // The address screen opens showing the designer's stored district.
        waitUntil(() -> text(address, R.id.tv_user_modify_address).equals("广东广州天河区"));
        click(address, R.id.iv_user_modify_address);
        // The wheel picks change only the district within the same province and city, as the
        // asserted text shows.
        pickWheels(2, 0, 2);
        assertEquals("广东广州海珠区", text(address, R.id.tv_user_modify_address));
        // A single space counts as empty input, so the screen trims before checking.
        type(address, R.id.et_user_modify_address, " ");
        click(address, R.id.fl_head_right);
        waitToast(string(R.string.common_input_empty));
        type(address, R.id.et_user_modify_address, "江南大道8号");
        click(address, R.id.fl_head_right);
        waitUntil(address::isFinishing);
        assertEquals("江南大道8号", right(profile, R.id.rl_user_info_address));
        assertEquals("li@example.com", UserManager.getInstance().getCurrentUser().getEmail());
        // The id of the newly picked district is stored on the user, not just its displayed name.
        assertEquals(2233, UserManager.getInstance().getCurrentUser().getDistrict_id());
    }

    /** A worker's contact phone. */
    @Test
    public void workerPhone() {
        WorkUserInfoActivity profile = fromMe(WORKER, WorkerMainActivity.class, R.id.iv_user_center_portrait, WorkUserInfoActivity.class);
        settle();
        save(open(profile, R.id.rl_user_info_phone, UserModifyContactActivity.class), "13800000096");
        assertEquals("13800000096", right(profile, R.id.rl_user_info_phone));
    }
}
