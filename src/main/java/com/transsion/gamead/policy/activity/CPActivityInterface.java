package com.transsion.gamead.policy.activity;

/**
 * The game's activity (level) events: a listener for starts, and each end.
 */
public interface CPActivityInterface {

    void listenerActivityStart(StartActivityInterface startActivityInterface);

    void endActivity(String name, int id);

    interface StartActivityInterface {
        void onActivityStart(String name, int id);
    }
}
