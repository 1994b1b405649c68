package com.transsion.gamead.proguard;

import android.media.MediaPlayer;

/**
 * A native ad's video plays muted and in a loop once prepared.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
        mp.setLooping(true);
        mp.start();
    }
}
