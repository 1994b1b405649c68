/*
 * Mutable holder pairing an id string with a double named ecpm.
 */
package com.yg.common;

public class CustomBidAdItem {
    public String id;
    public double ecpm;
}
