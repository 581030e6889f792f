/*
 * Builds the home screen: click handlers for the video and picture tools, a pull-to-refresh layout
 * and an image banner, with data requested from IndexController on creation and on each refresh.
 * Results come back through the IndexImpl callbacks, which show or hide the banner and main
 * layout, store the ad flag and stop the refresh spinner. Some tool taps start an activity
 * directly. Others open a picker with a request code, and onActivityResult routes that code and
 * the picked path to the matching editor page. A login-status event reloads the data and
 * recomputes the membership-expiry notice.
 */
package com.braravel.videodispose.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.controller.IndexController
import com.braravel.videodispose.mvp.impl.IndexImpl
import com.braravel.videodispose.mvp.model.HomeBanner
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.MainActivity
import com.braravel.videodispose.ui.activity.pic.repair.ActionAddColorAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionDefinitionAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionDenoisingAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionEnlargeAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionRepairAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionStretchingAct
import com.braravel.videodispose.ui.activity.user.OpenMemberAct
import com.braravel.videodispose.util.GlideImageLoader
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PictureUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : AppBaseFragment(), IndexImpl, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    OnBannerListener {

    /**
     * Null until initView runs, and getData fetches nothing while it is null, so the first refresh
     * must come after it is built.
     */
    private var homeController: IndexController? = null
    /**
     * Keeps the banner items in the same order as the images given to the Banner, so OnBannerClick
     * can map a position back to its url; it changes only when bannerSuccess gets non-null data.
     */
    private val bannerList = ArrayList<HomeBanner>()

    override fun registerEventBus(): Boolean {
        return true
    }

    override fun initView() {
        // Must come first, since every findViewById below needs this layout.
        setContentLayout(R.layout.fragment_home)
        setStatusBarMode(requireView().findViewById<LinearLayout>(R.id.tabLayout),true)
        homeController = IndexController(titleFrameLayout.context, this)
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(this)
        setOnClick(requireView().findViewById<ImageView>(R.id.home_video_extraction), this)
        setOnClick(requireView().findViewById<ImageView>(R.id.home_video_remove_water), this)
        setOnClick(requireView().findViewById<ImageView>(R.id.home_pic_extraction), this)
        setOnClick(requireView().findViewById<ImageView>(R.id.home_pic_remove_water), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_trim_size), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_trim_time), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_change_background), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_add_water), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_change_md5), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_remove_voice), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_reseve), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_video_filp), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_definition), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_repair), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_change_background), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_add_water), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_add_color), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_remove_), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_enlarge), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.home_pic_stretching), this)
        setOnClick(requireView().findViewById<LinearLayout>(R.id.notice_layout), this)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        // The banner and main layout start hidden and are shown only by bannerSuccess and viewList
        // once data arrives.
        requireView().findViewById<Banner>(R.id.banner).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.main_layout).visibility = View.GONE
        changeMemberTime()
        // Shows the spinner and sends the first request in one step.
        onRefresh()
    }

    override fun onClick(view: View) {
        // Each branch matches the tapped view's resource id against a fresh lookup, and an id with
        // no branch does nothing. Picker branches pass a request code that returns in
        // onActivityResult.
        when (view.id) {
            requireView().findViewById<LinearLayout>(R.id.notice_layout).id -> {
                // The membership page opens only for a logged-in user; for anyone else the tap is
                // ignored.
                if (UserUtils.getUserUtils(context).isLogin(context))
                    startActivity(Intent(context, OpenMemberAct::class.java))
            }
            // The two extraction entries differ only in the int given to openLinkFormUrl: 2 for
            // video, 1 for picture.
            requireView().findViewById<ImageView>(R.id.home_video_extraction).id -> PageUtils.openLinkFormUrl(context!!, 2)
            requireView().findViewById<ImageView>(R.id.home_pic_extraction).id -> PageUtils.openLinkFormUrl(context!!, 1)
            requireView().findViewById<ImageView>(R.id.home_video_remove_water).id -> {
                PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_REMOVE_WATER); }
            requireView().findViewById<ImageView>(R.id.home_pic_remove_water).id -> {
                PictureUtils.openPic(this, 1, ArrayList(), Config.REQUEST_PIC_REMOVE_WATER); }
            requireView().findViewById<LinearLayout>(R.id.home_video_trim_size).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_SIZE_TRIM)
            requireView().findViewById<LinearLayout>(R.id.home_video_trim_time).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_TIME_TRIM)
            requireView().findViewById<LinearLayout>(R.id.home_video_change_background).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_BACKGROUND)
            requireView().findViewById<LinearLayout>(R.id.home_video_add_water).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_ADD_WATER)
            requireView().findViewById<LinearLayout>(R.id.home_video_change_md5).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_CHANGE_MD5)
            requireView().findViewById<LinearLayout>(R.id.home_video_remove_voice).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_REMOVE_VIOCE)
            requireView().findViewById<LinearLayout>(R.id.home_video_reseve).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_UPSIDEDOWN)
            requireView().findViewById<LinearLayout>(R.id.home_video_filp).id -> PictureUtils.openVideo(this, 1, Config.REQUEST_VIDEO_IMAGE)
            requireView().findViewById<LinearLayout>(R.id.home_pic_definition).id -> startActivity(Intent(context, ActionDefinitionAct::class.java))
            requireView().findViewById<LinearLayout>(R.id.home_pic_repair).id -> startActivity(Intent(context, ActionRepairAct::class.java))
            requireView().findViewById<LinearLayout>(R.id.home_pic_change_background).id -> PictureUtils.openPic(this, 1, ArrayList(), Config.REQUEST_PIC_BACKGOUND)
            requireView().findViewById<LinearLayout>(R.id.home_pic_add_water).id -> PictureUtils.openPic(this, 1, ArrayList(), Config.REQUEST_PIC_WATER)
            requireView().findViewById<LinearLayout>(R.id.home_pic_add_color).id -> startActivity(Intent(context, ActionAddColorAct::class.java))
            requireView().findViewById<LinearLayout>(R.id.home_pic_remove_).id -> startActivity(Intent(context, ActionDenoisingAct::class.java))
            requireView().findViewById<LinearLayout>(R.id.home_pic_enlarge).id -> startActivity(Intent(context, ActionEnlargeAct::class.java))
            requireView().findViewById<LinearLayout>(R.id.home_pic_stretching).id -> startActivity(Intent(context, ActionStretchingAct::class.java))
        }
    }

    /**
     * Serves both as the swipe callback and as a direct call, so it sets isRefreshing itself; the
     * spinner stays until closeRefresh.
     */
    override fun onRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        getData(0)
    }

    /**
     * The page number goes only to the super call, because getInfo takes no arguments.
     */
    override fun getData(page: Int) {
        super.getData(page)
        if (homeController != null)
            homeController?.getInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null when no Intent comes back, and the empty check then returns early, so a
        // cancelled pick does nothing.
        var url: String? = null
        if (data != null)
            url = PictureUtils.getPicture(resultCode, data)
        if (TextUtils.isEmpty(url)) return
        // The request code picks the editor. For example, tapping home_video_trim_time opens the
        // video picker with REQUEST_VIDEO_TIME_TRIM, and the result then goes to openVideoCutTime
        // with the chosen path. Codes not listed are ignored.
        when (requestCode) {
            Config.REQUEST_VIDEO_TIME_TRIM -> PageUtils.openVideoCutTime(context!!, url!!)
            Config.REQUEST_VIDEO_REMOVE_WATER -> PageUtils.openVideoDelWater(context!!, url!!)
            Config.REQUEST_PIC_REMOVE_WATER -> PageUtils.openPicRemoveWater(context!!, url!!)
            Config.REQUEST_VIDEO_BACKGROUND -> PageUtils.openVideoChangeBackground(context!!, url!!)
            Config.REQUEST_PIC_BACKGOUND -> PageUtils.openPicChangeBg(context!!, url!!)
            Config.REQUEST_VIDEO_SIZE_TRIM -> PageUtils.openVideoCutSize(context!!, url!!)
            Config.REQUEST_VIDEO_ADD_WATER -> PageUtils.openVideoAddWater(context!!, url!!)
            Config.REQUEST_PIC_WATER -> PageUtils.openPicAddWater(context!!, url!!)
            // These three operations share one page, and requestCode is passed along so that page
            // can tell them apart.
            Config.REQUEST_VIDEO_CHANGE_MD5, Config.REQUEST_VIDEO_REMOVE_VIOCE, Config.REQUEST_VIDEO_UPSIDEDOWN -> PageUtils.openVideOriginalHandle(context!!, url!!, requestCode)
            Config.REQUEST_VIDEO_IMAGE -> PageUtils.openVideoImage(context!!, url!!)
        }
    }

    /**
     * Runs on the main thread because both calls touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mode: TypeEventMode) {
        // Only a login-status change is acted on. The data is reloaded, and the notice is
        // recomputed for the new user state.
        if (mode.type == Config.EventBusLoginStatusChange) {
            onRefresh()
            changeMemberTime()
        }
    }

    /**
     * The expiry notice shows only for a logged-in user whose whole days left fall between 1 and
     * 4; every other case hides it.
     */
    private fun changeMemberTime() {
        val userBean = UserUtils.getUserUtils(context).user
        if (userBean.isLogin) {
            // vipTime is the expiry; the time left is the expiry less now. With no value, the time
            // left is negative, so timeDay is negative and the notice stays hidden.
            val time = (userBean.vipTime ?: 0L) - System.currentTimeMillis()
            // Integer division truncates. For example, 4.9 days is 423,360,000 ms, which gives 4,
            // so the notice shows 4. A value of 0.9 days gives 0 and exactly 5 days gives 5, and
            // both hide it.
            val timeDay = time / 1000 / 60 / 60 / 24
            if (timeDay > 0 && timeDay < 5) {
                requireView().findViewById<TextView>(R.id.notice_tv).text = "会员" + timeDay + "天后到期"
                requireView().findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.notice_layout).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.notice_layout).visibility = View.GONE
        }
    }

    /**
     * Null data hides the banner and leaves bannerList unchanged. Otherwise the list is replaced
     * and the image urls are copied in the same order, so click positions line up. The banner then
     * restarts and autoplays every 4000 ms.
     */
    override fun bannerSuccess(data: List<HomeBanner>?) {
        if (data == null) requireView().findViewById<Banner>(R.id.banner).visibility = View.GONE
        else {
            bannerList.clear()
            bannerList.addAll(data)
            val bannnerData = ArrayList<String>()
            data.forEach { bean -> bannnerData.add(bean.image) }
            requireView().findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
                .setImageLoader(GlideImageLoader(10F))
                .setBannerStyle(1)
                .setImages(bannnerData)
                .isAutoPlay(true)
                .setDelayTime(4000)
                .start()
            // An empty list still starts the banner, but it stays hidden because there is nothing
            // to show.
            requireView().findViewById<Banner>(R.id.banner).visibility = if (bannerList.isEmpty() || bannnerData.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun viewList(data: MutableList<String>?) {
        // A null list shows the main layout, and a list holding "HOME_REMOVEL_SHOW" also shows it.
        // Any other list hides it; for example, ["X"] gives GONE.
        requireView().findViewById<LinearLayout>(R.id.main_layout).visibility = if (data == null || data.indexOf("HOME_REMOVEL_SHOW") != -1) View.VISIBLE else View.GONE
    }

    override fun freeAdvertising(data: Boolean?) {
        Log.e("tag", "data-->$data")
        // A null flag is stored as false.
        InfoUtil.putFreeAdvertising(context!!, data ?: false)
    }

    override fun closeRefresh() {
        // Ends the spinner that onRefresh turned on.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
    }

    override fun OnBannerClick(position: Int) {
        // Positions past the stored list are ignored.
        if (position < bannerList.size) {
            val data = bannerList[position]
            // A url starting with "http" (which includes "https") opens in the web page. The exact
            // value "course" switches MainActivity to tab 1 when that is the host activity. Any
            // other url does nothing.
            if (data.url.startsWith("http"))
                PageUtils.openWeb(context!!, null, data.url, null)
            else if (data.url == "course" && activity != null && activity is MainActivity)
                (activity as MainActivity).setSelectTab(1)
        }
    }
}
