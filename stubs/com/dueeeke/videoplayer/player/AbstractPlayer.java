/* Stand-in for DKPlayer (not served; a renderer, not rebuilt): the player engine type. */
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
