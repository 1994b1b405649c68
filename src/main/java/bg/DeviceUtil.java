package bg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yg.common.SystemPropertiesUtils;
import com.yg.common.Tools;

import java.util.Locale;

public class DeviceUtil {
    /**
     * The version name of the installed package, "" when it is not installed.
     */
    public static String getVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The MIUI version name from the system properties, "" on other systems.
     */
    public static String getMiuiVersionName() {
        return SystemPropertiesUtils.getSystemProperty("ro.miui.ui.version.name", "");
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", …), "" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getLocale() {
        return Tools.getLocale();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
