/* Stand-in for DKPlayer (not served; a renderer, not rebuilt): inflates the controller layout,
 * holds the control components and passes them the player's state and progress. */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays lock, visibility, play state and progress to each added component. Unlike DKPlayer, show
 * and hide pass no animation and start no auto-hide timer, stopFullScreen does nothing, and
 * showNetWarning always returns false, so no mobile-network warning is shown.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected final List<IControlComponent> mControlComponents = new ArrayList<>();
    private boolean locked;
    private boolean showing = true;

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(VideoView<?> player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent c : mControlComponents) c.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent c : components) {
            mControlComponents.add(c);
            if (mControlWrapper != null) c.attach(mControlWrapper);
            addView(c.getView(), 0);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        for (IControlComponent c : mControlComponents) c.onLockStateChanged(locked);
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        for (IControlComponent c : mControlComponents) c.onVisibilityChanged(true, null);
    }

    public void hide() {
        showing = false;
        for (IControlComponent c : mControlComponents) c.onVisibilityChanged(false, null);
    }

    public boolean showNetWarning() {
        return false;
    }

    protected boolean stopFullScreen() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setPlayState(int playState) {
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        onPlayerStateChanged(playerState);
    }

    public void setProgress(int duration, int position) {
        for (IControlComponent c : mControlComponents) c.setProgress(duration, position);
    }

    protected void onPlayStateChanged(int playState) {
        for (IControlComponent c : mControlComponents) c.onPlayStateChanged(playState);
    }

    protected void onPlayerStateChanged(int playerState) {
        for (IControlComponent c : mControlComponents) c.onPlayerStateChanged(playerState);
    }
}
