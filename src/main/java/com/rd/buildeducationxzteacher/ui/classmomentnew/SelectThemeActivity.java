/*
 * Lets the user pick up to three class moment themes from a two-column grid and return them to the
 * caller. initView builds the adapter with an empty list before initData requests the theme list,
 * so the response handler always has an adapter to fill. The selection state lives on each
 * ThemeDetail item. The adapter only reports taps, the activity flips isSelected and rebinds, and
 * getThemeSelected rescans the items whenever the selected set is needed. Tapping the title bar's
 * right button returns the selected items under the key "ThemeList" with RESULT_OK.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxzteacher.ui.classmomentnew.adapter.SelectThemeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择主题
 */
public class SelectThemeActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.rv_theme)
    RecyclerView rvTheme;

    //班级圈逻辑
    private ClassMomentNewLogic classMomentNewLogic;
    //选择主题adapter
    private SelectThemeAdapter selectThemeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_theme;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "选择主题", true);
        //实例化班级圈逻辑
        classMomentNewLogic = registLogic(new ClassMomentNewLogic(this, this));

        // The right text button acts as the Done action, and its clicks reach onClick as
        // title_right_edit_btn.
        setRightEditText("完成");
        setRightListener(this);
        // Must run before initData, so that getClassMomentTheme(Message) sets its data source on
        // an adapter that already exists.
        setSelectThemeAdapter();
    }

    @Override
    protected void initData() {
        getClassMomentTheme();
    }

    /**
     * 查询班级圈主题
     */
    private void getClassMomentTheme() {
        // The indicator is hidden in onResponse when the class_moment_theme reply arrives, whether
        // or not the request succeeded.
        showProgress(getString(R.string.loading_text));
        // Class and grade come from the current class, and organisation and school IDs come from
        // the logged-in user's school.
        classMomentNewLogic.selectThemeList(MyDroid.getsInstance().getCurrentClassInfo().getClassID(), "0", "1",
                MyDroid.getsInstance().getUserInfo().getSchool().getOrgId(),
                MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID()
                , MyDroid.getsInstance().getCurrentClassInfo().getGradeId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                // Nothing is returned while no theme is selected, so a RESULT_OK result always
                // carries at least one theme.
                if (getThemeSelected().size() == 0) {
                    showToast("请选择主题");
                    return;
                }
                Intent intent = new Intent();
                // The cast holds because getThemeSelected builds an ArrayList.
                intent.putExtra("ThemeList", (Serializable) getThemeSelected());
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 主题选择
     */
    private void setSelectThemeAdapter() {
        if (selectThemeAdapter == null) {
            // Starts empty; the real items are set by setDataSource once the theme request
            // returns.
            selectThemeAdapter = new SelectThemeAdapter(this, new ArrayList<>(), R.layout.adapter_select_theme);
            rvTheme.setLayoutManager(new GridLayoutManager(this, 2));
            rvTheme.setAdapter(selectThemeAdapter);
            selectThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A selected item can always be deselected, but selecting is refused once
                    // three are already selected. For example, with two selected a third tap
                    // succeeds, while a fourth shows the toast and changes nothing.
                    if (selectThemeAdapter.getDataSource().get(position).isSelected()) {
                        selectThemeAdapter.getDataSource().get(position).setSelected(false);
                    } else {
                        if (getThemeSelected().size() >= 3) {
                            showToast("最多选择三个主题");
                            return;
                        }
                        selectThemeAdapter.getDataSource().get(position).setSelected(true);
                    }
                    // Rebinds every cell so each tv_theme picks up its item's new selected flag.
                    selectThemeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            selectThemeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * * 获取选中的列表
     */
    private List<ThemeDetail> getThemeSelected() {
        // Builds a fresh list on each call, in display order, from the isSelected flags stored on
        // the items.
        List<ThemeDetail> selectList = new ArrayList<>();
        for (int i = 0; i < selectThemeAdapter.getDataSource().size(); i++) {
            if (selectThemeAdapter.getDataSource().get(i).isSelected()) {
                selectList.add(selectThemeAdapter.getDataSource().get(i));
            }
        }
        return selectList;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.class_moment_theme) {//主题列表
            // Hidden before the result check, so a failed request also clears the loading
            // indicator.
            hideProgress();

            getClassMomentTheme(msg);

        }
    }

    private void getClassMomentTheme(Message msg) {
        // Only a response accepted by checkResponse replaces the list; otherwise the grid keeps
        // its current items.
        if (checkResponse(msg)) {
            InfoResult<ClassMomentTheme> result = (InfoResult<ClassMomentTheme>) msg.obj;
            List<ThemeDetail> themeList = result.getData().getThemeList();
            selectThemeAdapter.setDataSource(themeList);
            selectThemeAdapter.notifyDataSetChanged();
        }
    }
}
