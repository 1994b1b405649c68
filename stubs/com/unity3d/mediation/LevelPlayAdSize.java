// Stand-in for the Unity LevelPlay SDK: banner sizes.
package com.unity3d.mediation;

/**
 * Only three fixed sizes, with no width, height or adaptive sizes, unlike LevelPlay's class.
 */
public class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize("BANNER");
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize("LARGE");
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize("MEDIUM_RECTANGLE");

    private final String name;

    private LevelPlayAdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
