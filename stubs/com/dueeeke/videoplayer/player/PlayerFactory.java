/* Stand-in for DKPlayer (not served; a renderer, not rebuilt). */
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer();
}
