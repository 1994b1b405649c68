// Stand-in for the Unity LevelPlay SDK: the reward a rewarded ad gives.
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    private final String name;
    private final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + name;
    }
}
