package com.microsoft.azure.android;

public final class R {
    private R() {
        //empty
    }

    public static final class string {
        public static int dummyString = 0x7f12011f;

        private string() {
            //empty
        }
    }
}
