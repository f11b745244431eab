package com.lib.sdk.ads.aligames;

public final class R {

    private R() {
    }

    public static final class xml {
        public static int gdt_file_path = 2131755010;

        private xml() {
        }
    }
}
