package com.yg.configs;

/**
 * One statisticsConfig entry of the SDK settings: the module's id, class path and name.
 */
public class StatisticsConfig {
    public String id = "";
    public String path = "";
    public String name = "";
}
