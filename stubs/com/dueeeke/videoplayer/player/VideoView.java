/* Stand-in for DKPlayer's VideoView (not served; a renderer, not rebuilt). It draws no frames: it
 * keeps the play state and a clock-driven position over the file's real duration (read with
 * ffprobe through the EpMedia stand-in), and reports states and progress as DKPlayer does. */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

import Jni.VideoUitls;

public class VideoView<P extends AbstractPlayer> extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * This stub never enters the buffering states, while DKPlayer's view sets them from the
     * player's buffering events.
     */
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private String url;
    private boolean looping;
    private int state = STATE_IDLE;
    private long duration;
    private long basePosition;
    private long startedAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            long pos = getCurrentPosition();
            if (controller != null) controller.setProgress((int) duration, (int) pos);
            if (!looping && duration > 0 && pos >= duration) {
                basePosition = duration;
                setPlayState(STATE_PLAYBACK_COMPLETED);
            } else {
                postDelayed(this, 500);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVideoController(BaseVideoController c) {
        if (controller != null) removeView(controller);
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            addView(c, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener l) {
        listeners.clear();
        if (l != null) listeners.add(l);
    }

    public void addOnStateChangeListener(OnStateChangeListener l) {
        listeners.add(l);
    }

    public void start() {
        if (state == STATE_IDLE || state == STATE_ERROR) {
            if (url == null || url.isEmpty()) {
                setPlayState(STATE_ERROR);
                return;
            }
            setPlayState(STATE_PREPARING);
            setPlayerState(PLAYER_NORMAL);
            post(() -> {
                long us = VideoUitls.getDuration(url);
                if (us <= 0) {
                    setPlayState(STATE_ERROR);
                    return;
                }
                duration = us / 1000;
                basePosition = 0;
                setPlayState(STATE_PREPARED);
                play();
            });
        } else if (state == STATE_PAUSED || state == STATE_PREPARED) {
            play();
        } else if (state == STATE_PLAYBACK_COMPLETED) {
            replay(true);
        }
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
        removeCallbacks(tick);
        post(tick);
    }

    public void replay(boolean resetPosition) {
        if (resetPosition) basePosition = 0;
        if (duration > 0) play();
        else start();
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            basePosition = getCurrentPosition();
            removeCallbacks(tick);
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) play();
    }

    public void release() {
        removeCallbacks(tick);
        basePosition = 0;
        setPlayState(STATE_IDLE);
    }

    /**
     * This only moves the clock base, while DKPlayer seeks the underlying player; before the
     * duration is known, any value of zero or more is kept.
     */
    public void seekTo(long pos) {
        basePosition = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        startedAt = SystemClock.uptimeMillis();
    }

    /**
     * The position comes from the clock, while DKPlayer asks the player. With a base of 2000 ms,
     * 10000 ms of playing and an 8000 ms looping file, 12000 % 8000 gives 4000; without looping it
     * stops at 8000.
     */
    public long getCurrentPosition() {
        if (state != STATE_PLAYING) return basePosition;
        long pos = basePosition + SystemClock.uptimeMillis() - startedAt;
        if (duration <= 0) return pos;
        return looping ? pos % duration : Math.min(pos, duration);
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    private void setPlayState(int s) {
        state = s;
        if (controller != null) controller.setPlayState(s);
        for (OnStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(s);
    }

    private void setPlayerState(int s) {
        if (controller != null) controller.setPlayerState(s);
        for (OnStateChangeListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(s);
    }
}
