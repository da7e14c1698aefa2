package com.rd.buildeducationxzteacher.ui.main.activity;

import android.widget.EditText;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.api.even.CreateGroupEven;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11 in the older editor (the message tab's "+"): a title with an emoji is refused; the notice goes to the chosen colleague. */
@RunWith(RobolectricTestRunner.class)
public class WriteNoticeActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void noticeToAColleagueAndNoEmojiInTheTitle() {
        logIn("13800000001");
        WriteNoticeActivity write = Robolectric.buildActivity(WriteNoticeActivity.class).setup().get();
        ColleagueItemInfo colleague = new ColleagueItemInfo();       // as the address book hands it back
        colleague.setUserID("t2");
        colleague.setClassOrSectionID("d2");
        colleague.setClassOrSectionName("中班年级组");
        CreateGroupEven chosen = new CreateGroupEven(1001);
        chosen.setColleagueItemInfos(new ArrayList<>(Collections.singletonList(colleague)));
        EventBus.getDefault().post(chosen);
        ((EditText) write.findViewById(R.id.notice_title_et)).setText("教研活动😀");
        ((EditText) write.findViewById(R.id.notice_content_et)).setText("周四下午教研活动。");
        write.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals("标题不能包含表情", toast());

        ((EditText) write.findViewById(R.id.notice_title_et)).setText("教研活动");
        write.findViewById(R.id.title_right_edit_btn).performClick();
        Map<String, Object> sent = waitFor(() -> StandInServer.records("notices").stream()
                .filter(r -> "教研活动".equals(r.get("notifyTitle"))).findFirst().orElse(null));
        assertEquals("中班年级组,", sent.get("receiverName"));
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> "教研活动".equals(r.get("notifyTitle")) && "t2".equals(r.get("userID"))));
    }
}
