/*
 * Result screen that shows the processed picture and lets the user hold a finger down to see the
 * original in its place. Paths, title, whether to show the compare area and whether to delete the
 * old file all come from the launching intent through PageUtils. The save button is bound to the
 * new path, so the base class saves and later deletes that same file.
 */
package com.braravel.videodispose.ui.activity.pic.result

import android.view.MotionEvent
import android.view.View

import com.braravel.videodispose.R
import com.braravel.videodispose.util.PageUtils
import kotlinx.android.synthetic.main.activity_pic_result_common.*

import java.io.File

class ResultCommonActivity : ResultBaseActivity(), View.OnTouchListener {

    override fun statusBarView(): View? {
        return title_layout
    }

    override fun initView() {
        // super.initView must run first so the controllers exist before setSaveAction binds the
        // button.
        super.initView()
        setContentLayout(R.layout.activity_pic_result_common)
        title_layout.setActivity(this)

        setSaveAction(tvSave, PageUtils.getNewPath(intent))

        tvStatus.text = "长按对比${PageUtils.getTitle(intent)}前"
        contrast_layout.setOnTouchListener(this)

        original_img.load(PageUtils.getOldPath(intent))
        handler_img.load(PageUtils.getNewPath(intent))

        // When the intent says not to show the old picture, the whole compare area is hidden, so
        // press to compare is unavailable.
        if (PageUtils.getShowOldPic(intent)) {
            contrast_layout.visibility = View.VISIBLE
        } else {
            contrast_layout.visibility = View.GONE
        }
        // The original starts hidden in both cases, so the processed image is what shows first.
        original_img.visibility = View.GONE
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
        // Returning true for DOWN keeps the later UP or CANCEL of the same gesture coming to this
        // listener, so the processed image always comes back.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The old file (the picture remover's own JPEG copy) is removed only when the intent asks
        // for it. The processed file is removed by the base class.
        if (PageUtils.getDelStatus(intent)) {
            val path = PageUtils.getOldPath(intent)
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

}
