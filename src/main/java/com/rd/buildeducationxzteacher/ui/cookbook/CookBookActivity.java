/*
 * Shows the recipe web page in an XWebView and links it to the native title bar in both
 * directions. The title bar buttons run page functions through javascript: URLs to select today,
 * start editing or close the calendar. The page calls back through the "android" bridge to retitle
 * the screen, show or hide the buttons, open the add/edit screen, or preview an image.
 * isShowCalendar follows the page title and decides what the back button does. A CookBookEven with
 * code 999 reloads the page.
 */
package com.rd.buildeducationxzteacher.ui.cookbook;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.CookBookEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookBookActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(value = R.id.xWebView)
    private XWebView xWebView;
    /**
     * Set by cookBookEdit and read then cleared by OpenRecipes, so only the next recipe opened
     * after tapping edit is marked as an edit.
     */
    private boolean isEdit = false;
    /**
     * True only while the page title equals the date-picker title; the back button then closes the
     * calendar instead of leaving.
     */
    private boolean isShowCalendar = false;

    @Override
    protected void initView() {
        setTitleBar(true, "食谱", false, true, true);
        setRightDrawable(R.mipmap.icon_today);
        setRightListener(this);
        // The edit button is added and wired only when the user's edit-meal flag is exactly "1".
        if ("1".equals(MyDroid.getsInstance().getUserInfo().getEditMeal())) {
            setRightSecondDrawable(R.mipmap.icon_food_edit);
            setRightSecondListener(this);
        }
        initWebView();
        setListener();
    }

    @Override
    protected void initData() {
        xWebView.loadUrl(UrlParams.getCookBookParams(this, MyDroid.getsInstance().getUserInfo().getMealUrl()));
    }

    private void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowCalendar) {
                    hideCalendar();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    private void initWebView() {
        // The page reaches the bridge methods below through the object name "android"; JavaScript
        // must be enabled or neither direction works.
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_book;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                selectToday();
                break;
            case R.id.title_right_second_btn:
                cookBookEdit();
                break;
        }
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            // Bridge methods run off the UI thread, so the title and flag updates are posted to
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTxt.setText(title);
                    if (title.equals("选择日期")) {
                        isShowCalendar = true;
                    } else {
                        isShowCalendar = false;
                    }
                }
            });
        }
        @JavascriptInterface
        public void ChangeNavBarRightBtn(final String param) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "2" hides both title buttons; any other value shows both.
                    if (param.equals("2")){
                        rightBtn.setVisibility(View.GONE);
                        rightSecondBtn.setVisibility(View.GONE);
                    }else{
                        rightBtn.setVisibility(View.VISIBLE);
                        rightSecondBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        @JavascriptInterface
        public void OpenRecipes(String url) {
            Log.e("XWebView", "OpenRecipes=" + url);
            // Passes the page URL and the current edit flag. The reset means a later recipe opened
            // without tapping edit starts as an add.
            startActivity(new Intent(CookBookActivity.this, CookBookAddEditActivity.class).putExtra("Url", url).putExtra("isEdit", isEdit));
            isEdit = false;
        }

        @JavascriptInterface
        public void previewImage(final String imageUrl) {
            PicturePreviewActivity.actionStart(CookBookActivity.this, imageUrl);
        }

    }

    private void selectToday() {
        // A javascript: URL runs the named function in the page that is already loaded.
        xWebView.loadUrl("javascript:selectTodayFun()");
    }
    private void cookBookEdit() {
        isEdit = true;
        xWebView.loadUrl("javascript:setupEditRecipes()");
    }
    private void hideCalendar() {
        xWebView.loadUrl("javascript:hideCalendar()");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(CookBookEven over) {
        // 食谱新增编辑提交成功
        if (isFinishing()) {
            return;
        }
        // 999 is the code the add/edit screen posts after a successful submit; reloading shows the
        // saved recipe.
        if (over.getMsgWhat() == 999) {
            if (xWebView != null) {
                xWebView.reload();
            }
        }
    }
}
