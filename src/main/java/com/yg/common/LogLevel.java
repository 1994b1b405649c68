/*
 * Log severities in ascending order; LogUtils compares them by ordinal.
 */
package com.yg.common;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ADAPTER
}
