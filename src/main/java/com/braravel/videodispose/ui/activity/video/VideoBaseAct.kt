/*
 * Binds a VideoView to a caching proxy and a controller, and ties playback to the activity
 * lifecycle. setVideoView must be called first; until then the lifecycle overrides do nothing
 * because videoView is null. Subclasses can return false from onVideoResume to keep playback
 * paused when the activity resumes.
 */
package com.braravel.videodispose.ui.activity.video

import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.exo.ExoMediaPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.view.video.VideoController

abstract class VideoBaseAct : SaveSucCloseAct() {
    private var videoView: VideoView<*>? = null
    private var mProxyCacheServer: HttpProxyCacheServer? = null


    fun setVideoView(videoView: VideoView<ExoMediaPlayer>, path: String?, loop: Boolean, vararg component: IControlComponent): VideoController {
        this.videoView = videoView
        // Creates the proxy once and reuses it in later setVideoView calls; it is shut down in
        // onDestroy.
        if (mProxyCacheServer == null) {
            mProxyCacheServer = HttpProxyCacheServer(this)
        }
        videoView.setLooping(loop)
        var videoPath = path
        // Remote videos are played through the local caching proxy
        if (path?.startsWith("http") == true) {
            videoPath = mProxyCacheServer?.getProxyUrl(path)
        }
        videoView.setUrl(videoPath)
        val controller = VideoController(this, null, *component)
        controller.showNetWarning()
        videoView.setVideoController(controller)
        // Playback starts at once; callers can use the returned controller to adjust it further.
        videoView.start()
        return controller
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (onVideoResume())
            videoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.pause()
        // Releases the player before shutting down the proxy that may be serving its stream.
        videoView?.release()
        mProxyCacheServer?.shutdown()
    }

    open fun onVideoResume() = true
}
