package bg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", …), "" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
