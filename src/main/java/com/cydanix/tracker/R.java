package com.cydanix.tracker;

public final class R {
    public static final class string {
        public static final int action_settings=0x7f0801e3;
        public static final int app_name=0x7f0801eb;
        public static final int hello_world=0x7f080218;
        public static final int hub=0x7f08021a;
    };
};
