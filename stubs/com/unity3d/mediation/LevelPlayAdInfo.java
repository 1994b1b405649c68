// Stand-in for the Unity LevelPlay SDK: a filled ad's unit and revenue.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "adUnitId=" + adUnitId + ", network=ironSource, revenue=" + revenue;
    }
}
