/*
 * Wraps one private SharedPreferences file, whose name comes from
 * StringHelper.getConfigKey(ConfigKeys.config), behind static typed getters and setters. creator
 * must run first: it opens the file once and keeps a single shared editor. Before that, getters
 * return their defaults and setters do nothing. Every method catches its own exceptions, printing
 * the stack trace and falling back to the default instead of throwing.
 */
package com.yg.Local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.yg.common.StringHelper;
import com.yg.configs.ConfigKeys;

public class LocalTools {
    private static SharedPreferences sPreferences;
    /**
     * One editor is reused by every setter, and each setter commits its own change right away.
     */
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void creator(Context context) {
        try {
            // Later calls keep the first file and editor, even if they pass a different Context.
            if (sPreferences == null) {
                sPreferences = context.getSharedPreferences(StringHelper.getConfigKey(ConfigKeys.config), Context.MODE_PRIVATE);
                editor = sPreferences.edit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both for a missing key and before creator has run; the overload below lets the
     * caller choose that fallback.
     */
    public static boolean getLocalDataBool(String key) {
        try {
            if (sPreferences == null) {
                return false;
            } else {
                return sPreferences.getBoolean(key, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean getLocalDataBool(String key, boolean defaultValue) {
        try {
            if (sPreferences == null) {
                return defaultValue;
            } else {
                return sPreferences.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float getLocalDataFloat(String key) {
        try {
            if (sPreferences == null) {
                return 0;
            } else {
                return sPreferences.getFloat(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * A missing key, an unopened file and a stored 0 all give 0; use isKey to tell them apart.
     */
    public static int getLocalDataInt(String key) {
        try {
            if (sPreferences == null) {
                return 0;
            } else {
                return sPreferences.getInt(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getLocalDataLong(String key) {
        try {
            if (sPreferences == null) {
                return 0;
            } else {
                return sPreferences.getLong(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getLocalDataStr(String key) {
        try {
            if (sPreferences == null) {
                return "";
            } else {
                // A missing key yields the configured falseStr value rather than the empty string
                // returned when the preferences are not yet open or on error.
                return sPreferences.getString(key, StringHelper.getConfigKey(ConfigKeys.falseStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike the getters, this separates a stored value that equals the default from a key that is
     * absent.
     */
    public static boolean isKey(String key) {
        try {
            if (sPreferences == null) {
                return false;
            } else {
                return sPreferences.contains(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setLocalDataBool(String key, boolean value) {
        try {
            if (editor == null) {
                return;
            } else {
                editor.putBoolean(key, value);
                // commit writes to disk synchronously on the calling thread, and its success flag
                // is ignored.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLocalDataFloat(String key, float value) {
        try {
            if (editor == null) {
                return;
            } else {
                editor.putFloat(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLocalDataInt(String key, int value) {
        try {
            if (editor == null) {
                return;
            } else {
                editor.putInt(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLocalDataLong(String key, long value) {
        try {
            if (editor == null) {
                return;
            } else {
                editor.putLong(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In all setters, value is the value to store under key.
     */
    public static void setLocalDataStr(String key, String value) {
        try {
            if (editor == null) {
                return;
            } else {
                // A null value passed to putString removes the key once committed.
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
