package com.rd.buildeducationxzteacher.ui.user;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the server's answers (they arrive on Rx io threads) and reads what the screens started. */
final class Screens {

    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        assertTrue("timed out", done.call());
    }

    /** The next screen of the app started, once there is one (the system's permission prompts passed over). */
    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> {
            do next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
            return next[0] != null;
        });
        assertNotNull(next[0]);
        return next[0];
    }
}
