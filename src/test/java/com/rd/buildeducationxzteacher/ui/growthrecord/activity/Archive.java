package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.app.Activity;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/** Small helpers of the older growth-archive tests: a fresh process and the log-in. */
final class Archive {

    private Archive() {
    }

    /** No upload helper holding an older test's screen, no older screen on the event bus. */
    static void freshProcess() {
        ReflectionHelpers.setStaticField(AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object screen : new ArrayList<>(subscribers.keySet())) {
            if (screen instanceof Activity) EventBus.getDefault().unregister(screen);
        }
    }

    /** Logs in as 13800000001 through the log-in screen. */
    static void logIn() {
        freshProcess();
        Shop.signIn();
    }
}
