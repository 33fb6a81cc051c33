/*
 * Compares the installed long version code with the one stored at the last start, and reports a
 * change to all destinations through StatisticalManager. A stored -1 means no version was ever
 * stored, so the first start only stores the current code.
 */
package com.renrafen.lib.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Notices the first start after the app was updated and reports it as "app_update_recover" with
 * the old and new version codes. The first start after install only records the version.
 */
public class AppUpdateRecoverManager {
    private static final String PREFS_NAME = "renrafen_update";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final AppUpdateRecoverManager INSTANCE = new AppUpdateRecoverManager();

    private AppUpdateRecoverManager() {
    }

    public static AppUpdateRecoverManager getInstance() {
        return INSTANCE;
    }

    public void startWork() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        long current;
        try {
            // PackageInfoCompat gives the long version code on every API level, including
            // versionCodeMajor where the platform has it.
            current = PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long stored = prefs.getLong(KEY_VERSION_CODE, -1L);
        // On an unchanged version nothing is stored or sent, so later starts cost one prefs read.
        if (stored == current) {
            return;
        }
        prefs.edit().putLong(KEY_VERSION_CODE, current).apply();
        // stored is -1 only before the first start. For example, stored 41 and current 42 send
        // from=41, to=42; a downgrade reports too.
        if (stored >= 0) {
            Map<String, String> params = new HashMap<>();
            params.put("from", String.valueOf(stored));
            params.put("to", String.valueOf(current));
            StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, "app_update_recover", params);
        }
    }
}
