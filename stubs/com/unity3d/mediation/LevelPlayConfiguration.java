// Stand-in for the Unity LevelPlay SDK: what a successful init reports.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    private final boolean adQualityEnabled;

    public LevelPlayConfiguration(boolean adQualityEnabled) {
        this.adQualityEnabled = adQualityEnabled;
    }

    public boolean isAdQualityEnabled() {
        return adQualityEnabled;
    }
}
