package com.rd.buildeducationxzteacher.ui.attendnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.view.RangeCalendar.DateBean;
import com.android.baseline.view.RangeCalendar.RangeCalendarView;

import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.layOutAtDisplaySize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the attendance tests: log in through the log-in screen, wait for answers, pick a day. */
final class Attend {

    private Attend() {
    }

    /** Logs in as 13800000001 (class 小一班, head teacher) the way a user does. */
    static void logIn() {
        LoginActivity login = Shop.typeLogIn("13800000001");
        until(() -> {
            Intent next = shadowOf(login).getNextStartedActivity(); // the permission prompt comes first
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith("MainManageActivity");
        });
        assertTrue(MyDroid.getsInstance().getUserInfo() != null);
    }

    /** Lets the main looper run until the condition holds (network answers arrive from Rx io threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i of a list as its adapter binds it (the list itself may lie below the screen's end). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Row i of a list where the screen shows it, to tap: the screen laid out, the list and the page scrolled to it. */
    static View shownRow(RecyclerView list, int i) {
        list.scrollToPosition(i);
        layOutAtDisplaySize(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("the list shows row " + i, holder);
        View row = holder.itemView;
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        layOutAtDisplaySize(list);
        assertTrue("row " + i + " is on the screen", row.isShown() && row.getGlobalVisibleRect(new Rect()));
        return row;
    }

    /** Opens the range calendar by its view and chooses from..to (yyyy-MM-dd), then "完成". */
    static void pickRange(Activity a, int view, String from, String to) throws Exception {
        a.findViewById(view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView days = d.findViewById(R.id.recyclerView);
        RangeCalendarView.CalendarAdapter adapter = (RangeCalendarView.CalendarAdapter) days.getAdapter();
        Field data = RangeCalendarView.CalendarAdapter.class.getDeclaredField("data");
        data.setAccessible(true);
        List<?> beans = (List<?>) data.get(adapter);
        for (String day : new String[]{from, to}) {
            for (int i = 0; i < beans.size(); i++) {
                Date date = ((DateBean) beans.get(i)).getDate();
                if (date != null && day.equals(new SimpleDateFormat("yyyy-MM-dd").format(date))) {
                    adapter.getOnRecyclerviewItemClick().onItemClick(days, i);
                }
            }
        }
        d.findViewById(R.id.btn_complete).performClick();
    }

    /** Opens the date picker by its view and chooses the day (yyyy-MM-dd). */
    static void pickDay(Activity a, int view, String day) {
        a.findViewById(view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((SelectYearMonthDateDialog) d).setDate(day);
        ((SelectYearMonthDateDialog) d).saveCommit();
    }

    /** On the re-sign screen: these new pictures in the gallery, the add tile, 相册, and the pictures picked on the picker. */
    static void pickPhotos(AttendSignUpActivity sign, String... names) {
        Gallery.install();
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        folder.mkdirs();
        for (String name : names) Gallery.photo(folder, name);
        RecyclerView photos = sign.findViewById(R.id.rv_photo);
        until(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.iv_item).performClick();          // the add tile
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(sign, names);
        until(() -> photos.getAdapter().getItemCount() == names.length + 1);
    }

    /** Each of the uploaded pictures' addresses the request sent ("a,b,c") is in the bucket. */
    static void inBucket(Object picUrls, int count) {
        String[] urls = String.valueOf(picUrls).split(",");
        assertEquals(count, urls.length);
        for (String url : urls) assertNotNull(url, StandInServer.file(url));
    }
}
