/* Stand-in for DKPlayer's ExoPlayer engine (not served; a renderer, not rebuilt). */
package com.dueeeke.videoplayer.exo;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public class ExoMediaPlayer extends AbstractPlayer {
}
