package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the class-moment tests: read a feed, pick from the gallery. */
final class Moments {

    private Moments() {
    }

    /** Picks these gallery items on the real picker screen: the opener (a grid's add cell), 从相册选择 in the pop-up, the cells, 完成. */
    static void pick(Activity screen, View opener, String... names) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opener.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(screen, names);
    }

    /** Picks the theme of this row on the theme screen that the publish screen's theme row opens; hands its result back. */
    static void chooseTheme(ClassMomentPublishActivity publish, int row) {
        publish.findViewById(R.id.rl_theme_add).performClick();
        android.content.Intent open = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectThemeActivity themes = org.robolectric.Robolectric.buildActivity(SelectThemeActivity.class, open).setup().get();
        RecyclerView themeList = themes.findViewById(R.id.rv_theme);
        com.rd.buildeducationxzteacher.ui.center.Shop.until(() -> themeList.getAdapter().getItemCount() == 2);
        item(themeList, row).performClick();
        themes.findViewById(R.id.title_right_edit_btn).performClick();
        shadowOf(publish).receiveResult(open, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
    }

    /** The row of the list at this position, brought into view. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        rows(list, View.NO_ID);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown inside the view, joined. */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The texts of the given view in each row the list holds, once the screen has given the list room. */
    static List<String> rows(RecyclerView list, int id) {
        View screen = list.getRootView();
        android.util.DisplayMetrics size = list.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
        org.junit.Assert.assertTrue("the list has room on the screen", list.isShown() && list.getHeight() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }
}
