package org.torbevo.im;

public final class R {
    private R() {}
}
