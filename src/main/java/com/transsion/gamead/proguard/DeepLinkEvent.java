package com.transsion.gamead.proguard;

import android.os.Bundle;

/**
 * The app was opened from a deep link; carries the link's extras.
 */
public final class DeepLinkEvent extends TrackEvent {

    public DeepLinkEvent(Bundle extras) {
        super("deeplink");
        if (extras != null) {
            params.putAll(extras);
        }
    }
}
