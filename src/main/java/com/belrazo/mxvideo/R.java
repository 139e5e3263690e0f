package com.belrazo.mxvideo;

public final class R {
    private R() {}
    public static final class string {
        public static final int app_name = 0x7f12007d;
        private string() {}
    }
}
