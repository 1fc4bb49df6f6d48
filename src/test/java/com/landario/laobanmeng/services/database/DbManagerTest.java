/*
 * Checks that IM profile rows saved through ChatManager.saveUserFromEntity are keyed by the user's
 * code, stored upper-cased and found by DbManager in either case. It also checks that saving the
 * same user again updates that row in place.
 */
package com.landario.laobanmeng.services.database;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;

import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.entity.IMUserInfoEntity;
import com.landario.laobanmeng.services.entity.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    @Rule public final App app = new App();

    /** One row per IM id, whatever its case; saving again updates that row. */
    @Test
    public void imProfileRowsAreFoundInAnyCaseAndUpdatedInPlace() {
        UserEntity user = new UserEntity();
        user.setUser_code("ab12");
        user.setUser_id(9L);
        user.setUser_name("Li");
        // user_code becomes the IM id; the second save below changes only the name.
        ChatManager.getInstance().saveUserFromEntity(user);
        user.setUser_name("Wang");
        ChatManager.getInstance().saveUserFromEntity(user);

        // The lookup uses upper case although the code was saved in lower case, and the stored id
        // is the upper-case form.
        IMUserInfoEntity row = DbManager.getInstance().getUserInfo("AB12");
        assertEquals("AB12", row.getHxId());
        assertEquals("Wang", row.getUsername());
        // The numeric user id is stored as text.
        assertEquals("9", row.getUserId());
        // Both spellings return the same row id, so the second save did not add a row.
        assertEquals(row.getId(), DbManager.getInstance().getUserInfo("ab12").getId());
    }
}
