/*
 * Walks a delivery address through the order screens. The order list's title button opens address
 * management, which starts the add screen; the add screen's result is handed back by hand, and the
 * list must grow from one row to two. The stored records are read after each step: the new address
 * comes first, then becomes the only default, then is deleted, leaving the seeded one. Rows are
 * counted by Shop.rows with an id that each address row holds, and checked() reads a row's
 * checkbox.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Add a delivery address (province-city-district from the area file) -> listed; set it default; delete it. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void addSetDefaultAndDeleteAnAddress() throws InterruptedException {
        // Granted on the application before any screen is built, so a screen that checks it finds
        // it held.
        Shop.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Shop.find(orders.getWindow().getDecorView(), "收货地址").performClick();        // 我的订单's title button
        ManageAddressActivity manage = Shop.next(orders, ManageAddressActivity.class);
        XRecyclerView list = manage.findViewById(R.id.activity_manage_address_rv);
        Shop.until(() -> Shop.rows(list, R.id.item_my_manage_address_del_ll).size() == 1);

        Shop.find(manage.getWindow().getDecorView(), "新增收货地址").performClick();
        AddAddressActivity add = Shop.next(manage, AddAddressActivity.class);
        // The area picker opened by the next tap reads the provinces this private field holds, so
        // the test waits until they have loaded.
        Shop.until(() -> !((List<?>) Shop.field(add, "provinceInfos")).isEmpty());
        Thread.sleep(600);                                                     // taps closer than 0.5 s are dropped
        add.findViewById(R.id.pick_city_now_tv).performClick();
        // Confirming without scrolling keeps the picker's starting choice, which is the area
        // asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("北京市-北京市-东城区", Shop.text(add, R.id.pick_city_now_tv));
        ((TextView) add.findViewById(R.id.activity_add_address_receiver_et)).setText("王丽");
        ((TextView) add.findViewById(R.id.activity_add_address_phone_et)).setText("13800000009");
        ((TextView) add.findViewById(R.id.activity_add_address_now_detail_tv)).setText("长安街2号");
        Thread.sleep(600);
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(add::isFinishing);
        // Robolectric does not pass a result between activities built apart, so the add screen's
        // code and intent are given to the management screen against the intent it started for
        // result.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Shop.until(() -> Shop.rows(list, R.id.item_my_manage_address_del_ll).size() == 2);
        // The stored name joins the picked area and the detail with nothing between them, and the
        // new record is first in the store.
        assertEquals("北京市-北京市-东城区长安街2号", StandInServer.records("addresses").get(0).get("addressName"));

        View added = Shop.rows(list, R.id.item_my_manage_address_del_ll).get(0);   // listed first
        Shop.find(added, "设为默认").performClick();
        Shop.until(() -> "1".equals(StandInServer.records("addresses").get(0).get("normalStatus")));
        // The earlier default drops to 0, so only one address is the default.
        assertEquals("0", StandInServer.records("addresses").get(1).get("normalStatus"));
        Shop.until(() -> checked(list, 0) && !checked(list, 1));              // the list shows the new default

        ((View) Shop.find(Shop.rows(list, R.id.item_my_manage_address_del_ll).get(0), "删除").getParent()).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Shop.until(() -> Shop.rows(list, R.id.item_my_manage_address_del_ll).size() == 1);
        List<Map<String, Object>> left = StandInServer.records("addresses");
        assertEquals(1, left.size());
        // Only the seeded address is left, so the delete removed the new one.
        assertEquals("ad1", left.get(0).get("addressID"));
    }

    private static boolean checked(View list, int row) {
        return ((CheckBox) Shop.rows((XRecyclerView) list, R.id.item_my_manage_address_cb).get(row)
                .findViewById(R.id.item_my_manage_address_cb)).isChecked();
    }
}
