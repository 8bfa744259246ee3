/*
 * Robolectric tests of three parts of the ad SDK. OaidManager must store the ids it fetches in
 * shared preferences and return an empty oaid when not allowed. CrashHandler must log a crash and
 * pass it on to the default handler, except for a TimeoutException on the FinalizerWatchdogDaemon
 * thread. ToastCompat must show text, and ReflectUtil.newInstance2 must return null for an unknown
 * class.
 */
package cn.zalretro.adsuyi;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import cn.zalretro.adsuyi.oaid.OaidManager;
import cn.zalretro.adsuyi.reflect.CrashHandler;
import cn.zalretro.adsuyi.reflect.ReflectUtil;
import cn.zalretro.adsuyi.reflect.ToastCompat;

import com.prirenix.app000005.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oaidInitStoresFetchedIds() {
        // Gives the Robolectric device a non-empty ANDROID_ID before init runs.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        OaidManager manager = OaidManager.getInstance();
        manager.init(context, true);
        SharedPreferences oaidSp = context.getSharedPreferences("SP_SUYI_AD_OAID", 0);
        SharedPreferences vaidSp = context.getSharedPreferences("SP_SUYI_AD_VAID", 0);
        // The ids are stored asynchronously, so the test waits for the vaid key before asserting
        // on either store.
        TestSupport.waitUntil(() -> vaidSp.contains("vaid"));
        assertNotEquals("", manager.getOaid(true));
        assertEquals(manager.getOaid(true), oaidSp.getString("oaid", null));
        assertEquals(manager.getVaid(), vaidSp.getString("vaid", null));
        // not allowed: "" though an oaid is stored
        manager.init(context, false);
        assertEquals("", manager.getOaid(false));
    }

    @Test
    public void crashHandlerLogsAndPassesOnButSwallowsWatchdogTimeout() {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        // Records every exception handed on; the finally block restores the previous default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        try {
            CrashHandler handler = CrashHandler.getInstance(context);
            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passed);
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("boom")));

            // Only the timeout on the watchdog thread is swallowed, so the count stays at 1.
            handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException());
            assertEquals(1, passed.size());
            // the same exception on another thread is passed on
            handler.uncaughtException(Thread.currentThread(), new TimeoutException());
            assertEquals(2, passed.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void toastShowsTextAndMissingClassIsNull() {
        ToastCompat.showToast(context, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // newInstance2 returns null instead of throwing when the class cannot be found.
        assertNull(ReflectUtil.newInstance2("cn.zalretro.adsuyi.NoSuchClass"));
    }
}
