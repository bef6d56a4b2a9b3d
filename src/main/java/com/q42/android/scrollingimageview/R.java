package com.q42.android.scrollingimageview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int randomness=0x7f0401cc;
        public static final int sceneLength=0x7f0401d6;
        public static final int speed=0x7f0401f5;
        public static final int src=0x7f0401fa;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] ParallaxView = {
            0x7f0401cc, 0x7f0401d6, 0x7f0401f5, 0x7f0401fa
        };
        public static final int ParallaxView_randomness = 0;
        public static final int ParallaxView_sceneLength = 1;
        public static final int ParallaxView_speed = 2;
        public static final int ParallaxView_src = 3;
    }
}
