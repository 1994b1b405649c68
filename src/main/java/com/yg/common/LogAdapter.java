/*
 * Enum of short tags, each carrying its own name as a public desc string.
 */
package com.yg.common;

public enum LogAdapter {
    AP("AP"),
    XM("XM"),
    TP("TP"),
    PG("PG"),
    AB("AB"),
    VM("VM");

    public String desc;

    LogAdapter(String desc){
        this.desc = desc;
    }
}
