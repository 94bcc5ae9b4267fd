package com.quararen.switchenv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int beta_btn = 0x7f09005e;

        public static final int dev_btn = 0x7f090112;

        public static final int release_btn = 0x7f09037b;
    }

    public static final class layout {
        private layout() {
        }

        public static final int env_switch_dialog = 0x7f0b00ae;
    }
}
