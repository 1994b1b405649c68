package fa;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase for the app before its Analytics is fetched.
 */
public class AnalyticsInitializer {
    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
