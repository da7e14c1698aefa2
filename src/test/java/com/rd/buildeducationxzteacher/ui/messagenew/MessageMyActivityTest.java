package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 and J13: received notices (read, all read, delete) and sent ones (recall, edit, receipts, remind). */
@RunWith(RobolectricTestRunner.class)
public class MessageMyActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logInAsTeacher() {
        logIn("13800000001");
        RuntimeEnvironment.setQualifiers("h1200dp"); // room for the lists under the placeholder tabs
    }

    static View row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    static int unread(View list) {
        return texts(list).split("\\[未读]", -1).length - 1;
    }

    static Map<String, Object> inbox(String notifyID) {
        for (Map<String, Object> r : StandInServer.records("inbox")) {
            if (notifyID.equals(r.get("notifyID")) && "t1".equals(r.get("userID"))) return r;
        }
        return null;
    }

    @Test
    public void openingAnUnreadNoticeClearsItsMarkAllReadClearsTheRestAndEditModeDeletes() {
        MessageMyActivity my = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.rv_receive);
        waitFor(() -> texts(list).contains("期末家长会安排"));
        assertEquals(2, unread(list));

        row(list, 0).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.xWebView);
        assertEquals(StandInServer.baseUrl() + "h5/notice/nt1", shadowOf(page).getLastLoadedUrl());
        waitFor(() -> "1".equals(inbox("nt1").get("notifyStatus")));
        waitFor(() -> unread(list) == 1);

        my.findViewById(R.id.tv_all_read).performClick();
        waitFor(() -> unread(list) == 0);
        assertEquals("1", inbox("nt2").get("notifyStatus"));

        my.findViewById(R.id.title_right_second_btn).performClick();   // 管理
        row(list, 0).performClick();
        my.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(list).contains("期末家长会安排"));
        assertNull(inbox("nt1"));
        assertTrue(texts(list).contains("冬季流感预防须知"));
    }
}
