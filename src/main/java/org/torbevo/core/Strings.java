package org.torbevo.core;

import java.util.regex.Pattern;

public class Strings {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland China mobile number: 11 digits starting with 13..19. */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
