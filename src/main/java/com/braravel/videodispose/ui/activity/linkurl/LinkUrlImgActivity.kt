/*
 * Shows a three-column grid of image URLs taken from the launch intent, together with intent text
 * that can be copied, and lets the user choose which images to save. Each image's selection flag
 * lives in its adapter item. Taps on an image or on the title's select-all controls flip those
 * flags and redraw the icons of the views currently bound, keeping allSelect and the title icon in
 * step. Saving needs a login and a non-empty download list from PicLinkUrlController, then passes
 * through VipController, whose VipImpl callbacks either save or open VipDialog.
 */
package com.braravel.videodispose.ui.activity.linkurl

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.impl.OnChildItemClickListener
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.LinkUrlImgAdapter
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.VipDialog
import com.braravel.videodispose.mvp.controller.PicLinkUrlController
import com.braravel.videodispose.mvp.controller.VipController
import com.braravel.videodispose.mvp.impl.RewardImpl
import com.braravel.videodispose.mvp.impl.VipImpl
import com.braravel.videodispose.mvp.model.LinkUrlImgBean
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PhoneUtil
import com.braravel.videodispose.view.TitleLayout

class LinkUrlImgActivity : AppBaseAct(), OnChildItemClickListener, VipImpl, View.OnClickListener, RewardImpl {
    /**
     * Starts true because every item is built selected below, matching the selected title icon set
     * in initView.
     */
    private var allSelect = true
    var adapter = LinkUrlImgAdapter()

    /**
     * Shares the activity's RecyclerView and adapter, so it works from the same items whose flags
     * this screen toggles.
     */
    private var pickLinkUrlController: PicLinkUrlController? = null
    private var vipController: VipController? = null
    private var vipDialog: VipDialog? = null
    override fun statusBarView(): View? {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    override fun initView() {
        setContentLayout(R.layout.activity_link_url_img)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        pickLinkUrlController =
            PicLinkUrlController(this@LinkUrlImgActivity, findViewById<RecyclerView>(R.id.recyclerView), adapter);
        vipController = VipController(this, this)
        vipDialog = VipDialog(this@LinkUrlImgActivity, this)
        // Each bean gets true as its second argument and its list index as its last, e.g. three
        // URLs give indices 0, 1 and 2.
        val imgData = ArrayList<LinkUrlImgBean>()
        val data: ArrayList<String>? = PageUtils.getDataListString(intent)
        if (data != null) {
            for (i in data.indices) {
                imgData.add(LinkUrlImgBean(data.get(i), true, 1, i))
            }
        }

        findViewById<TextView>(R.id.content).text = PageUtils.getContent(intent)
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setBackgroundColor(
            AppUtil.getColor(
                this,
                R.color.transparent
            )
        )
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setTextColor(
            AppUtil.getColor(
                this,
                R.color.gray_333
            )
        )
        findViewById<TitleLayout>(R.id.title_layout).nextIv.setImageResource(R.mipmap.icon_pic_seceled_)
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.text = "全选"
        adapter.addChildClickViewIds(this, R.id.image, R.id.image)
        adapter.setNewData(imgData)
        findViewById<TitleLayout>(R.id.title_layout).nextIv.setOnClick(this)
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setOnClick(this)
        findViewById<TextView>(R.id.copy).setOnClick(this)
        findViewById<TextView>(R.id.save).setOnClick(this)
    }


    override fun onClick(view: View) {
        if (view.id == findViewById<TitleLayout>(R.id.title_layout).nextIv.id || view.id == findViewById<TitleLayout>(
                R.id.title_layout
            ).nextBtn.id
        ) {
            // The same handler serves both the icon and the label, so a tap on either flips every
            // item at once.
            changeAllStatus(!allSelect)
        } else if (view.id == findViewById<TextView>(R.id.copy).id) {
            PhoneUtil.copy(this, findViewById<TextView>(R.id.content).text.toString())

        } else if (view.id == findViewById<TextView>(R.id.save).id) {
            if (UserUtils.getUserUtils(this).isLogin(this)) {
                // An empty or missing download list ends the save here, and the toast depends on
                // whether any image has already been downloaded.
                if (pickLinkUrlController?.getDownData().isNullOrEmpty()) {
                    if ((pickLinkUrlController?.getDownSucSize() ?: 0) > 0) {
                        ToastUtils.show(this, "已保存全部图片")
                    } else {
                        ToastUtils.show(this, "请选择保存的图片")
                    }
                    return
                }
                // Once isVip has run, later saves skip the controller check and save straight
                // away.
                if (vipStatus) {
                    isVip()
                } else {
                    vipController?.checkVipStatus()
                }
            }
        }
    }

    private fun changeAllStatus(checked: Boolean) {
        allSelect = checked
        // The !! throws if the adapter has no data list, and an empty list skips the loop and only
        // updates the title icon.
        val listSize: Int = adapter.data?.size!!
        for (n in 0 until listSize) {
            val image: ImageView? =
                adapter.getViewByPostion<ImageView>(findViewById(R.id.recyclerView), n, R.id.image)
            adapter.getItem(n)?.status = allSelect
            if (allSelect) {
                image?.setImageResource(R.mipmap.icon_pic_seceled_)
            } else {
                image?.setImageResource(R.mipmap.icon_pic_seceled_not)
            }
        }
        if (allSelect) {
            findViewById<TitleLayout>(R.id.title_layout).nextIv.setImageResource(R.mipmap.icon_pic_seceled_)
        } else {
            findViewById<TitleLayout>(R.id.title_layout).nextIv.setImageResource(R.mipmap.icon_pic_seceled_not)
        }
    }

    /**
     * Stays false until the first isVip callback and is never reset in this class.
     */
    private var vipStatus = false
    override fun isVip() {
        vipStatus = true
        pickLinkUrlController?.saveImg()
    }

    override fun isNotVip() {
        // The dialog was built with this activity as its callback, which lets a completed reward
        // reach onRewardSuc.
        vipDialog?.show()
    }

    override fun onRewardSuc() {
        vipController?.addVipNumber()
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        if (view.id == R.id.image) {
            // The !! throws if the item at this position is null or has no flag.
            this.adapter.getItem(position)?.status = !this.adapter.getItem(position)?.status!!
            val image: ImageView?
            image =
                adapter.getViewByPostion<ImageView>(
                    findViewById(R.id.recyclerView),
                    position,
                    R.id.image
                )
            if (this.adapter.getItem(position)?.status!!) {
                image?.setImageResource(R.mipmap.icon_pic_seceled_)
            } else {
                image?.setImageResource(R.mipmap.icon_pic_seceled_not)
            }

            // The title's select-all icon is only set when every item is selected
            val items: MutableList<LinkUrlImgBean> = this.adapter.getData()
            // Stops at the first unselected item, e.g. with three items and one cleared, allSelect
            // becomes false and the rest of the list is not checked.
            for (n in items.indices) {
                if (!items.get(n).status) {
                    findViewById<TitleLayout>(R.id.title_layout).nextIv.setImageResource(R.mipmap.icon_pic_seceled_not)
                    allSelect = false
                    return
                }
            }
            findViewById<TitleLayout>(R.id.title_layout).nextIv.setImageResource(R.mipmap.icon_pic_seceled_)
            allSelect = true
        }
    }
}
