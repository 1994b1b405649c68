package com.transsion.ga;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The statistics' ids: a random id for this app install (VAID), and the account it reports under.
 */
public final class AthenaAnalytics {

    private static final String[] accounts = new String[2];

    public static synchronized String getAppVAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("athena", Context.MODE_PRIVATE);
        String vaid = sp.getString("vaid", null);
        if (vaid == null) {
            vaid = UUID.randomUUID().toString();
            sp.edit().putString("vaid", vaid).apply();
        }
        return vaid;
    }

    public static void setAccount(short type, String account) {
        accounts[type] = account;
    }
}
