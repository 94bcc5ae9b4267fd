package com.quararen.lib.rx;

public final class R {
    private R() {
    }
}
