/*
 * Result screen for the enlarge action with the same press to compare flow as the common screen,
 * but the compare area is always shown and statusBarDurk returns false. Only the processed file is
 * deleted on exit, through the base class; the original is left in place.
 */
package com.braravel.videodispose.ui.activity.pic.result

import android.view.MotionEvent
import android.view.View

import com.braravel.videodispose.R
import com.braravel.videodispose.util.PageUtils
import kotlinx.android.synthetic.main.activity_pic_result_enlarge.*

class ResultEnlargeActivity : ResultBaseActivity(), View.OnTouchListener {

    override fun statusBarView(): View? {
        return title_layout
    }

    override fun statusBarDurk(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        setContentLayout(R.layout.activity_pic_result_enlarge)
        title_layout.setActivity(this)

        // Called after super.initView so the controllers used by the save tap already exist.
        setSaveAction(tvSave, PageUtils.getNewPath(intent))

        tvStatus.text = "长按对比${PageUtils.getTitle(intent)}前"
        contrast_layout.setOnTouchListener(this)

        handler_img.load(PageUtils.getNewPath(intent))
        original_img.load(PageUtils.getOldPath(intent))
        // Hidden until the first press, so the processed image shows first.
        original_img.visibility = View.GONE
        contrast_layout.setOnTouchListener(this)
    }

    // Show the original image while pressed, the processed one once released
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            handler_img.visibility = View.GONE
            original_img.visibility = View.VISIBLE
            tvStatus.text = "松开查看${PageUtils.getTitle(intent)}后"
        } else if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            handler_img.visibility = View.VISIBLE
            original_img.visibility = View.GONE
            tvStatus.text = "长按对比${PageUtils.getTitle(intent)}前"
        }
        // Consuming every event keeps UP and CANCEL arriving, which restores the processed image
        // when the finger lifts.
        return true
    }

}
