/*
 * Reads the points screen opened from the Me tab. It must show the stored total and the first ten
 * history entries, load two more on a pull up, and its title button must open the rules page,
 * whose texts come from a load. history() reads the screen's private list by reflection, so the
 * page size can be counted.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.view.MotionEvent;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static List<?> history(MyIntegralActivity screen) {
        try {
            Field list = MyIntegralActivity.class.getDeclaredField("integralInfoList");
            list.setAccessible(true);
            // Throws an AssertionError if the field is not found.
            return (List<?>) list.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The total of the stored points, the history ten at a time (pull up for the rest), and the rules page. */
    @Test
    public void totalPagedHistoryAndRules() throws Exception {
        MyIntegralActivity points = Center.open(Center.me("13800000001").get(), R.id.fragment_my_integral_rl, MyIntegralActivity.class).get();
        Shop.until(() -> Center.text(points, R.id.activity_my_integral_tv).equals("90") && history(points).size() == 10);
        SmartRefreshLayout pull = points.findViewById(R.id.smartRefreshLayout);   // a pull up from the list's end
        // A press at y 1500 and a release at y 100 make an upward drag of 1400 pixels, handed
        // first to the interception step and then to the touch step.
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1500, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 100, 0));
        // Ten from the first page plus the two left on the second make 12.
        Shop.until(() -> history(points).size() == 12);

        Center.tap(points, R.id.title_right_btn);
        Intent rules = shadowOf(points).getNextStartedActivity();
        MyIntegralRuleActivity rule = Robolectric.buildActivity(MyIntegralRuleActivity.class, rules).setup().get();
        Shop.until(() -> Center.text(rule, R.id.my_integral_rule_classGainIntegral_tv).contains("5"));
        assertEquals("用户每发一次档案，获取10积分", Center.text(rule, R.id.my_integral_rule_grouthGainIntegral_tv));
        assertTrue(Center.text(rule, R.id.my_integral_rule_inviteGainIntegral_tv).contains("20"));
    }
}
