package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.SwitchRoleEven;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressBookNewFragment;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.main.fragment.HomeFragment;
import com.rd.buildeducationxzteacher.ui.main.fragment.MyFragment;
import com.rd.buildeducationxzteacher.ui.main.fragment.RongMessageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面: four tabs (首页, 消息, 通讯录, 我的) over a bottom tab bar. Each tab's fragment is added once
 * and then shown or hidden, so the tabs keep their state and get onHiddenChanged. After a role
 * switch the screen starts again, so every tab loads for the new role.
 */
@Route(path = "/ui/main/mainactivity")
public class MainManageActivity extends MyBaseActicity implements RadioGroup.OnCheckedChangeListener {
    private static final String[] TAGS = {"home", "message", "addressBook", "my"};
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_address_book, R.id.main_tab_my};

    private Fragment[] fragments = new Fragment[TAGS.length];
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_manage);
        EventBus.getDefault().register(this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(TAB_IDS[0]);
        // check() calls no listener when the layout already marks the first tab as checked
        showTab(0);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new RongMessageFragment();
            case 2:
                return new AddressBookNewFragment();
            case 3:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }

    private void showTab(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_content, fragments[index], TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    /**
     * The delete confirmation that ItemDeleteDialog asks its host for; msgContent is the text it
     * shows.
     */
    public void showDeleteDialog(int position, String msgContent) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.show();
    }

    /**
     * 切换身份 (posted by 我的 and 设置 with 998): the main screen starts again for the new role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchRoleEven(SwitchRoleEven even) {
        startActivity(new Intent(this, MainManageActivity.class));
        finish();
    }

    /**
     * The main screen sends no requests; the answers on the bus belong to the tabs and the other
     * screens, so they are not checked (and toasted) here a second time.
     */
    @Override
    public void onDataEven(Message msg) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
