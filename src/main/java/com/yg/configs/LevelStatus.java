/*
 * Level progress states with keys 1 to 4, each one more than its ordinal().
 */
package com.yg.configs;

public enum LevelStatus {
    START(1),
    SUCCESS(2),
    FAIL(3),
    SKIP(4),
    ;
    public int key;

    LevelStatus(int i) {
        this.key = i;
    }


}
