package org.torbevo.pay;

public final class R {
    private R(){}
    public static final class layout {
        public static final int pay_wx_entry = 2131493215;

        private layout() {
        }
    }
}
