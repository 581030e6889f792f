/*
 * Crops a video to a rectangle drawn on trim_size_view, with six aspect-ratio presets shown in a
 * one-row grid. Choosing a preset in onItemClick marks only that entry as selected and resets the
 * crop frame to its width and height. initView selects entry 0 itself so the frame starts in a
 * defined state. Tapping next pauses playback and passes the crop width, height and offset to
 * VideoCommonController. The result comes back through onActionFileSuc, which opens the save page,
 * or onActionFileError, which restarts playback.
 */
package com.braravel.videodispose.ui.activity.video.trim

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.impl.OnItemClickListener
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.VideoSizeAdapter
import com.braravel.videodispose.mvp.controller.VideoCommonController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.video.VideoBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.video.ErrorResetComponent
import com.braravel.videodispose.view.video.PrepareView
import kotlinx.android.synthetic.main.activity_trim_video_size.*

class TrimVideoSizeActivity : VideoBaseAct(), OnItemClickListener, ActionFileImpl, View.OnClickListener{

    private var videoCommonController: VideoCommonController? = null

    override fun statusBarView(): View?  = title_layout

    override fun statusBarDurk(): Boolean  = false

    override fun initView() {
        UmengEvent.onEvent(this, "video_size")
        setContentLayout(R.layout.activity_trim_video_size)

        title_layout.setActivity(this)

        videoCommonController = VideoCommonController(PageUtils.getPath(intent), this, this)

        // The crop view needs the source video's width and height to map the frame onto the video.
        trim_size_view.setSize(VideoUtils.getWidth(PageUtils.getPath(intent)), VideoUtils.getHeight(PageUtils.getPath(intent)))

        setVideoView(videoView, PageUtils.getPath(intent), true,
                PrepareView(this), ErrorResetComponent(this))

        progressView.setPath(videoView, PageUtils.getPath(intent), true)

        // Six columns hold all six presets in one row.
        recyclerView.layoutManager = GridLayoutManager(this, 6)

        val adapter = VideoSizeAdapter()

        recyclerView.adapter = adapter

        val list = ArrayList<VideoSizeAdapter.VideoSizeBean>()

        list.add(VideoSizeAdapter.VideoSizeBean(1, 1, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, true, "自由", true))
        list.add(VideoSizeAdapter.VideoSizeBean(1, 1, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, false, "1：1", false))
        list.add(VideoSizeAdapter.VideoSizeBean(3, 4, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, false, "3：4", false))
        list.add(VideoSizeAdapter.VideoSizeBean(4, 3, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, false, "4：3", false))
        list.add(VideoSizeAdapter.VideoSizeBean(9, 16, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, false, "9：16", false))
        list.add(VideoSizeAdapter.VideoSizeBean(16, 9, R.drawable.shape_witle_line_raido2, R.drawable.shape_blue_line_raido2, R.color.white, R.color.blue45, false, "16：9", false))
        adapter.setNewData(list)
        adapter.setOnItemClickListener(this)
        // Applies the first preset at startup. Passing title_layout as the view is harmless
        // because onItemClick ignores that argument.
        onItemClick(adapter, title_layout, 0)

        title_layout.nextBtn.setOnClick(this)
    }

    override fun onClick(view: View) {
        // The video is paused while trimming runs. onActionFileError resumes it if trimming fails.
        videoView.pause()
        // The crop rectangle is read at tap time, so it reflects the preset and any dragging done
        // after it was chosen.
        videoCommonController?.trimSize(trim_size_view.getTrimWidth(), trim_size_view.getTrimHeight(),
                trim_size_view.getTrimX(), trim_size_view.getTrimY())
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {

        // Clears every other entry so exactly one preset is selected, and redraws each row.
        for (i in 0 until adapter.data!!.size) {
            (adapter.getItem(i) as VideoSizeAdapter.VideoSizeBean).selectStatus = position == i
            adapter.notifyItemChanged(i)
        }
        val videoBean = (adapter.getItem(position) as VideoSizeAdapter.VideoSizeBean)
        // Example: position 4 is the 9:16 preset, giving reSetView(9f, 16f, isFree). The free
        // entry passes its own flag so the frame is not tied to a ratio.
        trim_size_view.reSetView(videoBean.width.toFloat(), videoBean.height.toFloat(), videoBean.isFree)
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }

    override fun onActionFileError() {
        super.onActionFileError()
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases resources held by progressView once the activity is destroyed.
        progressView.onDestory()
    }
}
