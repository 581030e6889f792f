/* Stand-in for DKPlayer (not served; a renderer, not rebuilt): global player settings. */
package com.dueeeke.videoplayer.player;

/**
 * Only these two settings are kept; DKPlayer's config has more, such as the screen scale type.
 */
public class VideoViewConfig {
    public final PlayerFactory<?> playerFactory;
    public final boolean playOnMobileNetwork;

    private VideoViewConfig(Builder b) {
        playerFactory = b.playerFactory;
        playOnMobileNetwork = b.playOnMobileNetwork;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private PlayerFactory<?> playerFactory;
        private boolean playOnMobileNetwork;

        public Builder setPlayerFactory(PlayerFactory<?> factory) {
            playerFactory = factory;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean play) {
            playOnMobileNetwork = play;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
