package com.belrazo.mxtp;

public final class R {
    private R() {
        //Empty constructor for R
    }

    public static final class string {
        private string() {
            //Empty constructor for string
        }
        public static final int app_name=0x7f12007d;
        //Resource ID
    }
}
