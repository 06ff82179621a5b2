package com.sdk.q1upload;

public final class R {
    private R() {}
}
