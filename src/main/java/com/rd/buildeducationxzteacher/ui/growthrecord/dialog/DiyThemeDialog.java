/*
 * Bottom-anchored topic picker that pages the server topics plus locally saved topics, eight per
 * page, in a ViewPager of ThemeFragment pages with a dot indicator, and lets the user type a
 * custom topic. newInstance must run first: it resets the static mOperationList to the server
 * list; onAttach appends the locally stored JSON list; onCreateView then builds the pages through
 * initData. Picking or adding a topic hands it to an AddSpecialMomentActivity host and dismisses.
 * Deleting goes through a confirmation dialog whose callback removes the topic from both lists,
 * rewrites the stored JSON and rebuilds the pages.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.SoftKeyboardStateHelper;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AddSpecialMomentActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.ThemeFragmentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.fragment.ThemeFragment;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 自定义话题
 */
public class DiyThemeDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, com.rd.buildeducationxzteacher.ui.shop.dialog.DeleteDialog.GoodsDeleteCallback {
    /**
     * Gravity.CENTER 居中
     */
    private static final int GRAVITY_CENTER = 0;
    /**
     * Gravity.BOTTOM 底部
     */
    private static final int GRAVITY_BOTTOM = 1;
    private Context mContext;
    private LinearLayout mLinearLayout;
    private ViewPager mVp;
    /**
     * Number of pages: the topic count divided by eight, rounded up.
     */
    private int mTotalSize;
    /**
     * 服务器主题数据
     */
    private static List<DataDictInfo> mServerList;

    /**
     * 服务器+本地 主题数据
     */
    private static List<DataDictInfo> mOperationList = new ArrayList<>();
    /**
     * 本地主题数据
     */
    private List<DataDictInfo> mLocalList = new ArrayList<>();
    /**
     * Index of the dot currently drawn as selected; setDotChange resets this dot when the page
     * changes.
     */
    private int mCurrentDot;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Start offset into mOperationList for the next page; addFragment advances it page by page.
     */
    private int index = 0;
    private ViewGroup mParentView;
    private View mChildView;
    private ImageView mIv;
    /**
     * Whether the custom-topic checkbox is ticked; it decides if a typed topic is also saved to
     * local storage.
     */
    private boolean isSelect = false;
    private String mContent;
    private EditText mEtContent;
    private SoftKeyboardStateHelper mKeyboardHelper;
    private Gson gson = new Gson();
    //删除操作需要数据
    private int deletePageSize;
    /**
     * The confirmation dialog's callback carries no arguments, so the page and position of the
     * topic to delete are kept here until the user confirms.
     */
    private int deletePosition;

    /**
     * mServerList and mOperationList are static, so every instance shares them and each
     * newInstance call replaces their contents for all instances.
     */
    public static DiyThemeDialog newInstance(List<DataDictInfo> serverList) {
        DiyThemeDialog dialog = new DiyThemeDialog();
        mServerList = serverList;
        mOperationList.clear();
        mOperationList.addAll(mServerList);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The local topics are appended after the server ones; any duplicates this creates are
        // removed by dealData when the pages are built.
        String local = MethodUtil.getThemeString(mContext);
        if (!TextUtils.isEmpty(local)) {
            mLocalList = gson.fromJson(local, new TypeToken<List<DataDictInfo>>() {
            }.getType());
            mOperationList.addAll(mLocalList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogLocation(GRAVITY_BOTTOM);
    }

    /**
     * Any position other than the two constants leaves the gravity unchanged; the width always
     * spans the screen and the height comes from a fixed dimension. Failures are only printed.
     */
    private void setDialogLocation(int position) {
        try {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                //底部
                if (GRAVITY_BOTTOM == position) {
                    windowParams.gravity = Gravity.BOTTOM;
                } else if (position == GRAVITY_CENTER) {
                    //居中
                    windowParams.gravity = Gravity.CENTER;
                }
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                windowParams.height = (int) mContext.getResources().getDimension(R.dimen.login_register_175);
                window.setAttributes(windowParams);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is shown, so it is
        // set here ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_select_theme_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mParentView = view.findViewById(R.id.fl_head_view);
        // The custom-topic panel is inflated with the root only for layout params and is not
        // attached; tv_diy adds it to fl_head_view, and ll_back and tv_sure remove it.
        mChildView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_theme_layout_1, (ViewGroup) view, false);
        mChildView.findViewById(R.id.ll_bottom).setOnClickListener(this);
        mChildView.findViewById(R.id.ll_back).setOnClickListener(this);
        mLinearLayout = view.findViewById(R.id.ll_dotView);
        mVp = view.findViewById(R.id.vp);
        mVp.addOnPageChangeListener(this);
        view.findViewById(R.id.tv_diy).setOnClickListener(this);
        mChildView.findViewById(R.id.tv_sure).setOnClickListener(this);
        mIv = (ImageView) mChildView.findViewById(R.id.iv_select);
        mIv.setOnClickListener(this);
        mEtContent = (EditText) mChildView.findViewById(R.id.et_theme);
        //监听键盘事件
        mKeyboardHelper = new SoftKeyboardStateHelper(((Activity) getContext()).getWindow().getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);
    }


    private void initData() {
        // All paging state is reset so initData can run again after a topic is added or deleted.
        mCurrentDot = 0;
        index = 0;
        mFragmentList.clear();
        mLinearLayout.removeAllViews();
        dealData();
        if (mOperationList == null || mOperationList.size() <= 0) {
            return;
        }
        // Example: 17 topics give tag 2 and remainder 1, so mTotalSize is 3; 16 topics give
        // exactly 2 pages.
        int tag = mOperationList.size() / 8;
        int remainder = mOperationList.size() % 8;
        if (remainder == 0) {
            mTotalSize = tag;
        } else {
            mTotalSize = tag + 1;
        }
        // The dot indicator is built only when there is more than one page, so a single page shows
        // no dots.
        if (mTotalSize > 1) {
            for (int i = 1; i <= mTotalSize; i++) {
                addImageView(i);
                addFragment(mOperationList, i);
                ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(getChildFragmentManager(), mFragmentList);
                mVp.setAdapter(adapter);
            }
        } else {
            for (int i = 1; i <= mTotalSize; i++) {
                addFragment(mOperationList, i);
                ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(getChildFragmentManager(), mFragmentList);
                mVp.setAdapter(adapter);
            }
        }
    }

    private void dealData() {
        // A LinkedHashSet drops duplicates, as judged by the elements' equals and hashCode, while
        // keeping first-seen order, so server topics stay ahead of local ones.
        Set set = new LinkedHashSet();
        set.addAll(mOperationList);
        mOperationList.clear();
        mOperationList.addAll(set);
    }

    /**
     * 页数与数据对应
     */
    private void addFragment(List<DataDictInfo> theme, int i) {
        try {
            // With 17 topics: page 1 takes subList(0,8) and sets index to 8, page 2 takes
            // subList(8,16), and page 3 takes subList(16,17). Because index carries over between
            // calls, pages must be added in order starting from 1.
            if (i < mTotalSize) {
                theme = theme.subList(index, i * 8);
                index = i * 8;
            } else if (i == mTotalSize) {
                theme = theme.subList(index, theme.size());
            }
            ThemeFragment fragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            // The sublist is copied into an ArrayList so the bundle holds a Serializable list that
            // no longer depends on mOperationList.
            bundle.putSerializable("list", new ArrayList<>(theme));
            // The 1-based page number is passed to the page and comes back in onDeleteTheme, where
            // it is used to locate the topic.
            bundle.putInt("pageSize", i);
            fragment.setArguments(bundle);
            fragment.setDiyThemeCallBack(new ThemeFragment.DiyThemeCallBack() {
                @Override
                public void onClickDiyTheme(DataDictInfo info) {
                    if (mContext instanceof AddSpecialMomentActivity) {
                        ((AddSpecialMomentActivity) mContext).setTheme(info);
                        dismiss();
                    }
                }

                @Override
                public void onDeleteTheme(int pageSize, int position) {
                    //记录删除数据
                    deletePageSize = pageSize;
                    deletePosition = position;
                    showDeleteDialog("删除标签", "确认删除此标签？");
                }
            });
            mFragmentList.add(fragment);
        } catch (Exception e) {

        }

    }

    /**
     * Adds one dot of a fixed size with a left margin; dot 1 starts as the selected one, matching
     * the ViewPager's first page.
     */
    private void addImageView(int size) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.login_register_8), (int) mContext.getResources().getDimension(R.dimen.login_register_8));
        mLayoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.login_register_8), 0, 0, 0);
        imageView.setLayoutParams(mLayoutParams);
        //默认选中第一个
        if (size == 1) {
            imageView.setBackgroundResource(R.mipmap.dot_select_icon);
        } else {
            imageView.setBackgroundResource(R.mipmap.dot_icon);
        }
        mLinearLayout.addView(imageView);
    }

    /**
     * 切换指示点
     */
    public void setDotChange(int position) {
        // With a single page there are no dots, so only mCurrentDot is updated.
        if ((mLinearLayout.getChildAt(position)) instanceof ImageView) {
            ((ImageView) mLinearLayout.getChildAt(position)).setBackgroundResource(R.mipmap.dot_select_icon);
            ((ImageView) mLinearLayout.getChildAt(mCurrentDot)).setBackgroundResource(R.mipmap.dot_icon);
        }
        mCurrentDot = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setDotChange(position);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_select:
            case R.id.ll_bottom:
                // The checkbox icon and the ll_bottom row both toggle isSelect.
                if (isSelect) {
                    mIv.setBackgroundResource(R.mipmap.iv_theme_icon);
                    isSelect = false;
                } else {
                    mIv.setBackgroundResource(R.mipmap.iv_theme_select_icon);
                    isSelect = true;
                }
                break;
            case R.id.ll_back:
                if (mParentView != null) {
                    mParentView.removeView(mChildView);
                }
                break;
            case R.id.tv_diy:
                if (mParentView != null) {
                    mParentView.addView(mChildView);
                }
                break;
            case R.id.tv_sure:
                //添加主题
                mContent = mEtContent.getText().toString();
                DataDictInfo info = new DataDictInfo();
                info.setTypeValue(mContent);
                info.setLocal(true);
                if (TextUtils.isEmpty(mContent)) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_input_theme), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the box is unticked, the topic is added only to the in-memory list and not
                // written to storage.
                if (isSelect) {
                    saveLocalTheme(info);
                }
                mOperationList.add(info);
                // Rebuilds every page so the new topic appears, after deduplication, before the
                // panel closes.
                initData();
                if (mParentView != null) {
                    mParentView.removeView(mChildView);
                }

                if (mContext instanceof AddSpecialMomentActivity) {
                    ((AddSpecialMomentActivity) mContext).setTheme(info);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rewrites the whole local list as JSON, replacing what was stored before.
     */
    private void saveLocalTheme(DataDictInfo info) {
        mLocalList.add(info);
        String json = gson.toJson(mLocalList);
        MethodUtil.setThemeString(mContext, json);

    }

    private void showDeleteDialog(String title, String content) {
        com.rd.buildeducationxzteacher.ui.shop.dialog.DeleteDialog dialog = new com.rd.buildeducationxzteacher.ui.shop.dialog.DeleteDialog(getActivity(), title, content);
        // The confirmation dialog is 200 px narrower than the screen.
        dialog.getWindow().getAttributes().width = MyUtil.getScreenWidth(getContext()) - 200;
        dialog.setOnGoodsDeleteCallback(this);
        dialog.show();
    }

    /**
     * 按页数和页内位置删除本地主题并保存
     */
    private void deleteLocalTheme(int pageSize, int position) {
        // Example: page 3, position 2 gives (3-1)*8+2 = 18; on page 1 the position is used as is.
        int realPosition = position;
        if (pageSize > 1) {
            realPosition = (pageSize - 1) * 8 + position;
        }

        for (int i = 0; i < mLocalList.size(); i++) {
            // A local entry matches when its typeValue equals the topic at realPosition; the topic
            // is removed from both lists and the loop stops at the first match.
            if (mOperationList.get(realPosition).getTypeValue().equals(mLocalList.get(i).getTypeValue()) && mLocalList.get(i).isLocal()) {
                if (mOperationList.size() > realPosition) {
                    mOperationList.remove(realPosition);
                    mLocalList.remove(i);
                    break;
                }
            }
        }
        // The local list is written back and the pages are rebuilt even when no entry matched.
        String json = gson.toJson(mLocalList);
        MethodUtil.setThemeString(mContext, json);

        initData();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // Restores the bottom placement and fixed height once the keyboard hides.
        setDialogLocation(GRAVITY_BOTTOM);
    }

    @Override
    public void onGoodsDeleteCallback() {
        // Runs only after the user confirms, using the page and position stored by onDeleteTheme.
        deleteLocalTheme(deletePageSize, deletePosition);
    }
}
