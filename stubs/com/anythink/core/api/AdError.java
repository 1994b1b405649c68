// Stand-in for TopOn (AnyThink): an error, its code as text.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return code + " " + desc;
    }

    public String getDesc() {
        return desc;
    }
}
