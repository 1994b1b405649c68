package com.yg.analytic;

public final class R {
    private R() {}
}
