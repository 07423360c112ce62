package com.PELSALIX.NewSTG;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2130968620;
        public static final int colorPrimary = 2130968621;
        public static final int colorPrimaryDark = 2130968622;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131361824;
    }
}
