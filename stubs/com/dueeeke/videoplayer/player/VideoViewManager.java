/* Stand-in for DKPlayer (not served; a renderer, not rebuilt). */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewConfig config;

    public static void setConfig(VideoViewConfig c) {
        config = c;
    }

    public static VideoViewConfig getConfig() {
        return config;
    }
}
