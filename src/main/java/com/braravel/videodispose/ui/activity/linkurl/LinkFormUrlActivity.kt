/*
 * Lets the user paste a share link and asks a controller to extract a video or images from it.
 * initView picks the image variant when the intent type is 1 and the video variant otherwise. On
 * each resume, the clipboard text is offered through LinkUrlDialog. linkSuc puts the accepted text
 * into the input field and runs the same extract path as the button. extract filters the text
 * through the dialog's getLinkUrl and hands the result, with the type, to LinkFormUrlController.
 * Its callback, onlinkFormUrlSuc, then opens either the video save page or the picture result
 * page.
 */
package com.braravel.videodispose.ui.activity.linkurl

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.dialog.LinkUrlDialog
import com.braravel.videodispose.interfaces.LinkUrlListener
import com.braravel.videodispose.mvp.controller.LinkFormUrlController
import com.braravel.videodispose.mvp.impl.LinkFormUrlImpl
import com.braravel.videodispose.mvp.model.VideoOrImgPathBean
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PhoneUtil
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.view.TitleLayout

class LinkFormUrlActivity : SaveSucCloseAct(), LinkFormUrlImpl, LinkUrlListener,
    View.OnClickListener {
    override fun statusBarView(): View {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    private var linkFormUrlController: LinkFormUrlController? = null
    private var dialog: LinkUrlDialog? = null

    override fun initView() {
        setContentLayout(R.layout.activity_link_url)
        val titleLayout = findViewById<TitleLayout>(R.id.title_layout)
        titleLayout.setActivity(this)
        UmengEvent.onEvent(this, "extract_video")
        findViewById<TextView>(R.id.inceptBtn).setOnClick(this)
        findViewById<LinearLayout>(R.id.more).setOnClick(this)
        linkFormUrlController = LinkFormUrlController(this, this)
        // The dialog both prompts with clipboard text and parses links in extract. While it is
        // null, url is null and every link ends in the rejection toast.
        dialog = LinkUrlDialog(this, this)
        val hintTv = findViewById<TextView>(R.id.hint_tv)
        val moreTitle = findViewById<TextView>(R.id.more_title)
        val videoLayout = findViewById<LinearLayout>(R.id.video_layout)
        val picLayout = findViewById<LinearLayout>(R.id.pic_layout)
        val picHint = findViewById<ImageView>(R.id.pic_hint)
        // Only type 1 selects the image layout. Any other value falls through to the video layout,
        // its event and its hint image.
        if (PageUtils.getType(intent) == 1) {
            titleLayout.setTitle("图片提取")
            hintTv.text = "提取图片、文案"
            moreTitle.text = "支持以下5个平台"
            videoLayout.visibility = View.GONE
            picLayout.visibility = View.VISIBLE
            UmengEvent.onEvent(this, "extract_img")
            picHint.setImageResource(R.mipmap.icon_link_hint_pic_bg)
        } else {
            titleLayout.setTitle("视频提取")
            hintTv.text = "提取短视频"
            moreTitle.text = "支持以下60个平台"
            videoLayout.visibility = View.VISIBLE
            picLayout.visibility = View.GONE
            UmengEvent.onEvent(this, "extract_video")
            picHint.setImageResource(R.mipmap.icon_link_hint_video_bg)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.more -> {
                startActivity(Intent(this, MoreLogoActivity::class.java))
            }
            R.id.inceptBtn -> {
                extract()
            }
        }
    }

    private fun extract() {
        val editVideoLink = findViewById<EditText>(R.id.editVideoLink)
        val linkStr = editVideoLink.text.toString()
        if (TextUtils.isEmpty(linkStr)) {
            ToastUtils.show(this, "请粘贴链接")
            return
        }
        // A null or empty result from getLinkUrl skips the request and falls through to the
        // rejection toast below.
        val url = dialog?.getLinkUrl(linkStr)
        if (!TextUtils.isEmpty(url)) {
            linkFormUrlController?.getLinkFormUrl(url, PageUtils.getType(intent))
            // The field is cleared as soon as the request is sent, so it is empty while the result
            // is pending.
            editVideoLink.text.clear()
            return
        }
        ToastUtils.show(this, "暂不支持该链接解析")
        editVideoLink.text.clear()
    }

    override fun onResume() {
        super.onResume()
        // Posting to the decor view runs this after onResume returns, once the resumed window's
        // queued work runs, rather than inside the lifecycle call.
        window.decorView.post { dialog?.show(PhoneUtil.getSystemCopyText(this)) }
    }

    private fun openVideo(url: String) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "提取错误")
            return
        }
        PageUtils.openVideoSavePage(this, url, 2)
    }

    override fun linkSuc(str: String) {
        val editVideoLink = findViewById<EditText>(R.id.editVideoLink)
        editVideoLink.text.clear()
        editVideoLink.setText(str)
        // Reuses the button path, so the accepted text is validated again by getLinkUrl before the
        // request is made.
        extract()
    }

    override fun onlinkFormUrlSuc(data: VideoOrImgPathBean?) {
        // A null data gives a null type and reaches the else branch. In the named branches, data
        // is smart-cast to non-null.
        when (data?.type) {
            "video" -> {
                openVideo(data.videoUrl)
                findViewById<EditText>(R.id.editVideoLink).text.clear()
            }
            "img" -> {
                PageUtils.openLinkSucPic(this, data.videoDesc, data.imgs)
                findViewById<EditText>(R.id.editVideoLink).text.clear()
            }
            else -> {
                ToastUtils.show(this, "提取错误")
            }
        }
    }
}
