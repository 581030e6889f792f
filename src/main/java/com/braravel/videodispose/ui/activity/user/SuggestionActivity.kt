/*
 * Collects feedback text plus picked images and submits them through FeedBackController. The grid
 * adapter is seeded with one empty LocalMedia that acts as the add tile, and picker results are
 * appended after it. getLocalMedias drops any item without a realPath, so the tile is never sent
 * to the picker or to the upload. A successful submit shows a toast and closes the screen.
 */
package com.braravel.videodispose.ui.activity.user

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.impl.OnChildItemClickListener
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.SuggestionAdapter
import com.braravel.videodispose.mvp.controller.FeedBackController
import com.braravel.videodispose.mvp.impl.FeedBackImpl
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.PictureUtils
import com.braravel.videodispose.util.setNumberSize
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_suggestion_input.*

class SuggestionActivity : AppBaseAct(), FeedBackImpl, OnChildItemClickListener,
    OnResultCallbackListener<LocalMedia>, View.OnClickListener {

    // Holds the add tile at index 0, followed by the picked media.
    private val adapter = SuggestionAdapter()
    private var feedBackController: FeedBackController? = null

    override fun statusBarView(): View = title_layout

    override fun onCancel() {

    }

    override fun initView() {
        setContentLayout(R.layout.activity_suggestion_input)
        title_layout.setActivity(this)
        feedBackController = FeedBackController(this, this)
        this.recycler.layoutManager = GridLayoutManager(this, 4)
        this.recycler.adapter = adapter
        adapter.addChildClickViewIds(this, R.id.ivAdd, R.id.iv_delete)
        // Seeds the add tile; its empty realPath is what lets getLocalMedias tell it apart from
        // real picks.
        adapter.addData(LocalMedia())
        this.inputSuggestion.setNumberSize(this.onTextChangeObserver, 300)
        this.publishBtn.setOnClick(this)
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        when (view.id) {
            R.id.ivAdd -> {
                // Passes only the real picks to the picker, not the tile; the new selection comes
                // back through onResult.
                PictureUtils.openPic(this, 3, getLocalMedias(), this)
            }
            R.id.iv_delete -> {
                adapter.remove(position)
            }
        }
    }

    override fun onResult(picResult: MutableList<LocalMedia>?) {
        // Keep only the leading "add" item before appending the new selection
        if (adapter.data.size > 1)
            // Runs size-1 times and removes index 1 each time: with 4 items, i takes 2, 3 and 4,
            // and the three removals leave only index 0.
            for (i in 2..(adapter.data.size)) {
                adapter.remove(1)
            }
        // A null picker result throws here.
        adapter.addData(picResult!!)
    }

    override fun onClick(view: View) {
        // The controller is created in initView, so the null check only matters for a click
        // arriving before that.
        if (view.id == R.id.publishBtn && feedBackController != null) {
            feedBackController!!.sendSuggestion(getLocalMedias(), this.inputSuggestion.text.toString())
        }
    }

    override fun onFeedBackSuc() {
        ToastUtils.show(this, "提交成功")
        finish()
    }

    private fun getLocalMedias(): MutableList<LocalMedia> {
        val dataList = ArrayList<LocalMedia>()
        adapter.data.forEach {
            // Only items with a non-empty realPath pass, which filters out the add tile; the list
            // is empty when nothing was picked.
            if (it != null && it is LocalMedia && !TextUtils.isEmpty(it.realPath))
                dataList.add(it)
        }
        return dataList
    }

}
