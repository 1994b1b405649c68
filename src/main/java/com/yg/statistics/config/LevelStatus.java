/*
 * Level outcomes, each with an integer key from 1 to 4.
 */
package com.yg.statistics.config;

public enum LevelStatus {
    START(1),
    SUCCESS(2),
    FAIL(3),
    SKIP(4);

    public int key;
    LevelStatus(int key){
        this.key = key;
    }
}
