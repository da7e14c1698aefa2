/*
 * Opens the new-style class circle for the signed-in user and checks which posts its feed shows.
 * The theme menu, the 我的 tab and the class switcher each narrow the feed, as do the new and older
 * card screens for one teacher. Posts are compared by their tv_content text through feed. Every
 * read waits through Shop.until, because the answers arrive off the main thread.
 * ClassMomentDetailActivityTest reuses MINE, ZHAO and feed.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
import com.rd.buildeducationxzteacher.ui.center.ClassCircleActivity;
import com.rd.buildeducationxzteacher.ui.center.ClassCircleNewActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.Moments.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The class circle of the current class, by theme, the user's own posts, and one person's posts. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentNewActivityTest {

    /**
     * The signed-in user's own post in the first class, shown under 我的 and first in the feed.
     */
    static final String MINE = "今天小一班的小朋友们在操场上玩老鹰捉小鸡，大家都玩得很开心！";
    /**
     * 赵老师's post in the same class, the one tagged with the second theme.
     */
    static final String ZHAO = "小朋友们的手指画作品展，五颜六色真漂亮。";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Shop.signIn();
    }

    /**
     * Reduces a screen's rv_class_circle list to the strings Moments.rows takes from rows with
     * tv_content, in list order.
     */
    static List<String> feed(android.app.Activity a) {
        return rows((RecyclerView) a.findViewById(R.id.rv_class_circle), R.id.tv_content);
    }

    @Test
    public void browseClassThemeMineAndOnePersonsPosts() {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        // Both posts of the current class, the user's own first.
        until(() -> feed(circle).size() == 2);
        assertEquals(Arrays.asList(MINE, ZHAO), feed(circle));
        // Row 0 also shows the post's browse count.
        assertTrue(Moments.text(Moments.item(circle.findViewById(R.id.rv_class_circle), 0)).contains("浏览36次"));

        RecyclerView themes = circle.findViewById(R.id.rv_menus);
        // The theme menu fills from its own answer, so its two items are awaited separately from
        // the feed.
        until(() -> themes.getAdapter().getItemCount() == 2);
        Moments.item(themes, 1).performClick();                       // 美术作品
        until(() -> feed(circle).size() == 1);
        assertEquals(Collections.singletonList(ZHAO), feed(circle));
        Moments.item(themes, 1).performClick();                       // again: every theme
        until(() -> feed(circle).size() == 2);

        // The class tab bar's second child is the 我的 tab.
        ViewGroup tabs = circle.findViewById(R.id.v_class_tab).findViewById(R.id.layout_menus);
        tabs.getChildAt(1).performClick();                         // 我的
        until(() -> feed(circle).size() == 1);
        assertEquals(Collections.singletonList(MINE), feed(circle));

        // Only t4 and 赵老师 are set on the card's teacher; type 0 is passed as given.
        ChildTeacher zhao = new ChildTeacher();
        zhao.setUserID("t4");
        zhao.setUserName("赵老师");
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ClassCircleNewActivity.class)
                .putExtra("type", 0).putExtra("teacher", zhao);
        ClassCircleNewActivity his = Robolectric.buildActivity(ClassCircleNewActivity.class, card).setup().get();
        until(() -> feed(his).size() == 2);                       // in both of his classes
        // His posts come back in this order, from both classes.
        assertEquals(Arrays.asList(ZHAO, "小二班的午睡时间，大家都睡得很香。"), feed(his));

        card.setClass(RuntimeEnvironment.getApplication(), ClassCircleActivity.class);   // the older card screen
        ClassCircleActivity older = Robolectric.buildActivity(ClassCircleActivity.class, card).setup().get();
        RecyclerView olderList = older.findViewById(R.id.rv_class_circle);
        // The older list is checked through its adapter count rather than laid-out rows.
        until(() -> olderList.getAdapter().getItemCount() == 2);
        assertTrue(Moments.text(Moments.item(olderList, 0)).contains(ZHAO));
        android.widget.TextView role = Moments.item(olderList, 0).findViewById(R.id.tv_role);
        assertTrue(role.isShown() && "老师".contentEquals(role.getText()));       // a teacher's row is labelled 老师
    }

    @Test
    public void switchingClassDropsTheChosenTheme() {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        until(() -> feed(circle).size() == 2);
        RecyclerView themes = circle.findViewById(R.id.rv_menus);
        until(() -> themes.getAdapter().getItemCount() == 2);
        Moments.item(themes, 1).performClick();                       // 美术作品 of 小一班
        until(() -> feed(circle).size() == 1);

        // Tapping the title opens the class menu, whose list sits in v_common_menu.
        circle.findViewById(R.id.title_txt).performClick();
        RecyclerView classes = circle.findViewById(R.id.v_common_menu).findViewById(R.id.rv_menus);
        Moments.item(classes, 1).performClick();                      // 小二班
        until(() -> feed(circle).contains("小二班的午睡时间，大家都睡得很香。"));
        // The whole feed must be the second class's single post, with the theme chosen in the
        // first class no longer applied.
        assertEquals(Collections.singletonList("小二班的午睡时间，大家都睡得很香。"), feed(circle));
    }
}
