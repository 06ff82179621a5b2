package com.sdk.baseinterface;

public final class R {
    private R() {
    }
}
