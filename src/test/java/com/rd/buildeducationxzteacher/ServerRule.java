package com.rd.buildeducationxzteacher;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.android.baseline.AppDroid;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.util.ClickEventUtils;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.chat.db.UserDao;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import com.tencent.smtt.sdk.TbsDownloadConfig;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

import io.rong.imlib.RongIMClient;

/**
 * Starts the server stand-in (stubs/server) before a test and stops it after, so each test begins with the
 * seed data: {@code @Rule public final ServerRule server = new ServerRule();} (or as a {@code @ClassRule} to
 * share one start among a class's tests). The base URL is in the "buildeducation.server" setting.
 */
public class ServerRule extends ExternalResource {

    private boolean perTest;

    @Override
    public Statement apply(Statement base, Description description) {
        perTest = description.isTest();
        return super.apply(base, description);
    }

    @Override
    protected void before() {
        // what lives in statics of one test process: screens of earlier tests registered on the bus, the upload
        // helper holding an earlier test's application, and the chat store whose group ids the fresh seed gives out again
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        if (Looper.getMainLooper() != null) {   // not yet there for a @ClassRule; its class sets up a Handler
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);   // its re-enable post dies with a test's looper
        }
        // the app's own fast-tap guards remember the time of an earlier test's last tap: a tap at the start of this test
        // closer than their window to it would be dropped
        ReflectionHelpers.setStaticField(ClickEventUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(MyUtil.class, "lastClickTime", 0L);
        // the X5 library's download settings of an earlier test's application: a save of theirs left waiting on that
        // test's looper would hold their lock against this test's MyDroid.onCreate
        ReflectionHelpers.setStaticField(TbsDownloadConfig.class, "a", null);
        // the permission asks that no test answers: each earlier test's waiting action held its screen, and with it that
        // test's whole application, for the rest of the process
        ReflectionHelpers.setStaticField(PermissionsManager.class, "instance", null);
        RongIMClient chats = RongIMClient.getInstance();
        synchronized (chats) {
            ReflectionHelpers.<Collection<?>>getField(chats, "messages").clear();
            ReflectionHelpers.<Map<?, ?>>getField(chats, "conversations").clear();
        }
        StandInServer.start();
    }

    @Override
    protected void after() {
        // this test's windows leave with it: a late answer that touches their views then schedules no layout pass,
        // which would run in the next test's start, before its application exists
        if (perTest) {   // a @ClassRule ends after its tests' windows are gone
            for (WeakReference<Activity> ref : AppDroid.getInstance().uiStateHelper.getAllActivity()) {
                Activity screen = ref.get();
                if (screen != null && screen.getWindow().getDecorView().isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
                }
            }
        }
        StandInServer.stop();
        // the test's Rx work ends with it: an answer stored by the cache from a computation thread after the test (it
        // waits up to 200 ms) reached the next test's application in its onCreate, published but without its cache
        // folder yet, and wrote diskcache/ into the working folder
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
        // the address book's database belongs to the test's application, which ends here: left open, its connection
        // was closed by the finalizer in a later test ("A resource failed to call close", three per application)
        SQLiteOpenHelper addressBook = ReflectionHelpers.getStaticField(UserDao.class, "shared");
        if (addressBook != null) {
            addressBook.close();
        }
    }
}
