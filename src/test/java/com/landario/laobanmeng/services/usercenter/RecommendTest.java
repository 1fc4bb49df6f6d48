/*
 * Opens a worker's recommend screen and checks that the header names the designer account as
 * recommender and that the list holds two recommended users. The RecyclerView is measured and laid
 * out so its rows exist, and their texts are compared as a set, so the order the backend returns
 * does not matter.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "推荐": the recommender's phone and the users this one recommended. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Rule public final App app = new App();

    @Test
    public void showsRecommenderAndFellows() {
        UserRecommendActivity rec = fromMe(WORKER, WorkerMainActivity.class, R.id.ll_user_center_recommend, UserRecommendActivity.class);
        assertEquals(string(R.string.user_recommend_name, DESIGNER), text(rec, R.id.tv_user_recommend));
        RecyclerView list = rec.findViewById(R.id.rv_user_recommend);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        java.util.Set<String> names = new java.util.HashSet<>();
        // Each row is itself a TextView; the cast fails if the item layout wraps the text in
        // another view.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("刘工", "周工")), names);
    }
}
