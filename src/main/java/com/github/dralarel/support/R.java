package com.github.dralarel.support;

public final class R {

    private R() {

    }
}
