// Test double: the activity that AdMob opens for a full-screen ad (the SDK's risk watch knows it by name).
package com.google.android.gms.ads;

public class AdActivity extends android.app.Activity {
}
