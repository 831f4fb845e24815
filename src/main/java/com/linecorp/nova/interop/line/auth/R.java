package com.linecorp.nova.interop.line.auth;

public final class R {
    private R() {
    }
}
