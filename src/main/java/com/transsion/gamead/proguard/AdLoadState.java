/*
 * Static fields shared across the process: the last load and show types, both starting at -1, and
 * an extras Bundle, null until set.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

public abstract class AdLoadState {

    public static int lastLoadType = -1;
    public static int lastShowType = -1;
    public static Bundle extras = null;
}
