package com.braravel.videodispose.view.video

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videoplayer.exo.ExoMediaPlayer
import com.dueeeke.videoplayer.player.VideoView

/**
 * The app's player view, on the ExoPlayer engine.
 */
class MVideoView(context: Context, attrs: AttributeSet? = null) : VideoView<ExoMediaPlayer>(context, attrs)
