/*
 * Works out which game engine the host app uses and returns "Cocos", "Unity", "LayaAir" or
 * "Other". It first probes for engine classes, and each missing class falls through to the next
 * probe. Only when no class loads does it scan the app's native library directory for known .so
 * file names. The first match wins, so a class hit skips the library scan.
 */
package com.transsion.gamead.proguard;

import android.content.pm.ApplicationInfo;

import com.transsion.core.CoreUtil;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GameEngineDetector {

    public static String detectEngine() {
        try {
            // keeps the checked catch below legal
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading a static field forces Cocos2dxActivity to load; if that class is absent at
            // runtime this throws NoClassDefFoundError, which the multi-catch handles.
            int n = Cocos2dxActivity.n;
            return "Cocos";
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            // ignored if not Cocos2d-x engine.
            try {
                Class.forName("com.cocos.lib.CocosActivity");
                return "Cocos";
            } catch (ClassNotFoundException e1) {
                try {
                    Class.forName("com.unity3d.player.UnityPlayer");
                    return "Unity";
                } catch (ClassNotFoundException e2) {
                    try {
                        Class.forName("com.unity3d.player.UnityPlayerActivity");
                        return "Unity";
                    } catch (ClassNotFoundException e3) {
                        // ignored if not unity engine.
                        // Check the bundled native libraries
                        ApplicationInfo appInfo = CoreUtil.getContext().getApplicationInfo();
                        File nativeLibDir = new File(appInfo.nativeLibraryDir);
                        // list() returns null if the directory cannot be read, in which case the
                        // method returns "Other".
                        String[] files = nativeLibDir.list();
                        if (files != null) {
                            for (String item : files) {
                                // Names are matched exactly and in listing order, so when
                                // libraries for several engines are bundled, the first matching
                                // file decides the result.
                                if ("libgame.so".equals(item) || "libcocos.so".equals(item)) {
                                    return "Cocos";
                                } else if ("libunity.so".equals(item)) {
                                    return "Unity";
                                } else if ("liblayaair.so".equals(item)) {
                                    return "LayaAir";
                                }
                            }
                        }
                        return "Other";
                    }
                }
            }
        }
    }
}
