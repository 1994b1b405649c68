// Stand-in for TopOn (AnyThink): constants.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY { USD }
}
