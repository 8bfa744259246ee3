/*
 * Groups smaller checks of the utils package under Robolectric. Statistics calls each append a
 * line to events.log in the app's files directory; DeviceIdHelper keeps a filled device JSON but
 * rebuilds one with an empty field; AppListUtils drops system apps unless they were updated;
 * ForegroundMonitor reports background and foreground changes. String helpers and level icon
 * clamping are checked as well.
 */
package com.prirenix.app000005.common.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.prirenix.app000005.common.utils.StringUtils.*;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = Application.getInstance();

    @Test
    public void eachStatisticsCallLogsItsLine() throws Exception {
        // A mutable copy, so the final assertion can show that onEventWithIndex left its __ct__
        // entry out of the caller's map.
        Map<String, String> params = new HashMap<>(Map.of("a", "1"));
        StatisticsUtils.onEvent("e1");
        StatisticsUtils.onEventKeyValue("e2", "k", "v");
        StatisticsUtils.onEventWithParams("e3", params);
        StatisticsUtils.onEventWithIndex("e4", params, 3);
        StatisticsUtils.onPushEvent("e5", "p42");
        StatisticsUtils.onPageStart("home");
        StatisticsUtils.onPageEnd("home");
        // The regex strips everything up to the first tab on each line, leaving the event name, a
        // tab and its parameters; e4 shows the index logged as __ct__=3 next to a=1.
        assertEquals("e1\t\ne2\t{k=v}\ne3\t{a=1}\ne4\t{__ct__=3, a=1}\ne5\tpush_id=p42\n"
                        + "page_start\t{name=home}\npage_end\t{name=home}\n",
                Files.readString(new java.io.File(Application.getInstance().getFilesDir(), "events.log").toPath()).replaceAll("(?m)^[^\t]*\t", ""));
        assertEquals(Map.of("a", "1"), params);
    }

    @Test
    public void deviceInfoKeptOnceFilled() throws Exception {
        // Umeng answers "" here, so a filled JSON is set directly.
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        Field cached = DeviceIdHelper.class.getDeclaredField("deviceInfoJson");
        cached.setAccessible(true);
        // With both fields filled, cacheDeviceInfo keeps the JSON as it is.
        cached.set(helper, "{\"device_id\":\"d1\",\"mac\":\"m1\"}");
        helper.cacheDeviceInfo(app);
        assertEquals("{\"device_id\":\"d1\",\"mac\":\"m1\"}", helper.getDeviceInfo());
        // An empty mac makes cacheDeviceInfo rebuild the JSON from DeviceConfig, so both fields
        // now equal what DeviceConfig returns.
        cached.set(helper, "{\"device_id\":\"d1\",\"mac\":\"\"}");
        helper.cacheDeviceInfo(app);
        JSONObject json = new JSONObject(helper.getDeviceInfo());
        assertEquals(DeviceConfig.getDeviceIdForGeneral(app), json.getString("device_id"));
        assertEquals(DeviceConfig.getMac(app), json.getString("mac"));
        assertNotNull(helper.getImei(app));
        assertNotNull(helper.getMac(app));
    }

    @Test
    public void appListSkipsPlainSystemApps() {
        // Only the flags differ: a system app passes only when FLAG_UPDATED_SYSTEM_APP is also
        // set, and a user app with no flags passes.
        install("updated.system", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install("user.app", 0);
        install("plain.system", ApplicationInfo.FLAG_SYSTEM);
        List<String> names = AppListUtils.getInstalledApps().stream().map(a -> a.packageName).collect(Collectors.toList());
        assertTrue(names.containsAll(List.of("updated.system", "user.app")));
        assertFalse(names.contains("plain.system"));
    }

    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        // installPackage makes the package visible to getInstalledApps within this test.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void backgroundOffTopThenForegroundOnNextStart() {
        List<String> events = new ArrayList<>();
        ForegroundMonitor.registerForegroundListener(app, new ForegroundMonitor.ForegroundListener() {
            public void onForeground(Activity activity) {
                events.add("fore");
            }

            public void onBackground(Activity activity) {
                events.add("back");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Reports this package's process at foreground importance, so a stop while it is listed
        // does not count as going to the background.
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        top.processState = 2;
        ShadowActivityManager manager = shadowOf(app.getSystemService(ActivityManager.class));
        manager.setProcesses(List.of(top));
        // A whole pause, stop, restart and resume cycle while the app is listed in front produces
        // no events.
        controller.pause().stop().restart().resume();
        assertEquals(List.of(), events);
        // With no processes listed, the next stop reports background, and the restart that follows
        // reports foreground.
        manager.setProcesses(List.of());
        controller.pause().stop();
        assertEquals(List.of("back"), events);
        controller.restart();
        assertEquals(List.of("back", "fore"), events);
    }

    @Test
    public void stringHelpers() {
        assertTrue(isBlank(null) && isBlank("") && isBlank(" \t\n"));
        assertFalse(isBlank(" a "));
        assertEquals("a b&c=中", urlDecode(urlEncode("a b&c=中")));
        // null encodes and decodes to an empty string each way, so the concatenation is empty.
        assertEquals("", urlEncode(null) + urlDecode(null));
        // One emoji as a surrogate pair: each check must accept only its own half, and a plain
        // letter is neither.
        String smile = "\uD83D\uDE00";
        assertTrue(isHighSurrogate(smile.charAt(0)) && isLowSurrogate(smile.charAt(1)));
        assertFalse(isHighSurrogate(smile.charAt(1)) || isLowSurrogate(smile.charAt(0))
                || isHighSurrogate('a') || isLowSurrogate('a'));
    }

    @Test
    public void levelIconsClamp() {
        // Levels at or below zero map to the first icon, 17 maps to its own icon, and 51 clamps to
        // the level 50 icon.
        assertEquals(R.drawable.user_level_1, UserLevelIcons.getUserLevelIcon(0));
        assertEquals(R.drawable.user_level_1, UserLevelIcons.getUserLevelIcon(-2));
        assertEquals(R.drawable.user_level_17, UserLevelIcons.getUserLevelIcon(17));
        assertEquals(R.drawable.user_level_50, UserLevelIcons.getUserLevelIcon(51));
    }
}
