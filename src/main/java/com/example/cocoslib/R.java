package com.example.cocoslib;

public final class R {
    private R() {
    }
}
