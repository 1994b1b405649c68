// Stand-in for TopOn (AnyThink): whether a placement is loading, or holds a ready ad, and that ad.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean loading;
    private final ATAdInfo top;

    public ATAdStatusInfo(boolean loading, ATAdInfo top) {
        this.loading = loading;
        this.top = top;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return top != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return top;
    }
}
