// Stand-in for Firebase Analytics: records each logged event (name and params) in `logged`, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Object[]> logged = new ArrayList<>();
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
        synchronized (logged) {
            // Events stay in this in-memory list in this stub; the real Firebase Analytics queues
            // them for upload and exposes no such list.
            logged.add(new Object[]{name, params});
        }
    }
}
