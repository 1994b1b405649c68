/*
 * A ContentProvider used only as a startup hook: onCreate reads the boolean
 * "com.transsion.gamead.analytics.ENABLE" from the app's manifest metadata. When it is true,
 * onCreate initializes GameAnalytics and, if InitGuard allows, starts AnalyticsHolder's tracker
 * with the application. All data methods return 0 or null, and onCreate returns false on every
 * path.
 */
package com.transsion.gamead.analytics;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.InitGuard;

public class TrackInstallerProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        boolean enabled;
        try {
            // Without PackageManager.GET_META_DATA, metaData is null. A missing flag or
            // a failed lookup means tracking is not started.
            BaseBundle bundle = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                // getBoolean yields false when the key is absent.
                enabled = bundle.getBoolean("com.transsion.gamead.analytics.ENABLE");
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        if (enabled) {
            AdLogger.debug("GAD_Info", "Init track sdk auto.");
            GameAnalytics.Builder builder = new GameAnalytics.Builder(getContext());
            GameAnalytics.initTrack(builder);
            Context context = getContext();
            // A null context, or InitGuard refusing, leaves analytics initialized but the tracker
            // not started.
            if (context != null && InitGuard.shouldInit(context)) {
                // The cast throws ClassCastException if the provider's context is not an
                // Application.
                AnalyticsHolder.tracker.start((Application) context);
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
