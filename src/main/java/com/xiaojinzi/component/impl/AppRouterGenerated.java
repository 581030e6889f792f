/*
 * Registers the routes of the host "app": getHost names the host, and initMap fills the inherited
 * routerBeanMap with one RouterBean per route. Each bean pairs a host-prefixed path key with the
 * activity class it opens. initMap runs the parent's initMap first and then adds 22 entries in a
 * fixed sequence, so a lookup by a key such as "app/login" finds the bean whose target class is
 * the activity to start.
 */
package com.xiaojinzi.component.impl;

import com.braravel.videodispose.ui.activity.MainActivity;
import com.braravel.videodispose.ui.activity.WebActivity;
import com.braravel.videodispose.ui.activity.linkurl.LinkFormUrlActivity;
import com.braravel.videodispose.ui.activity.linkurl.LinkUrlImgActivity;
import com.braravel.videodispose.ui.activity.login.LoginActivity;
import com.braravel.videodispose.ui.activity.pic.ChangeBgActivity;
import com.braravel.videodispose.ui.activity.pic.HandeFinishActivity;
import com.braravel.videodispose.ui.activity.pic.HandleDelImageActivity;
import com.braravel.videodispose.ui.activity.pic.HandleImageActivity;
import com.braravel.videodispose.ui.activity.pic.PicAddWaterActivity;
import com.braravel.videodispose.ui.activity.pic.PicPreviewAct;
import com.braravel.videodispose.ui.activity.pic.RepairIntoAct;
import com.braravel.videodispose.ui.activity.user.CustomerServiceActivity;
import com.braravel.videodispose.ui.activity.user.OpenMemberAct;
import com.braravel.videodispose.ui.activity.user.SettingAct;
import com.braravel.videodispose.ui.activity.user.SuggestionActivity;
import com.braravel.videodispose.ui.activity.video.PlayAndSaveVideoActivity;
import com.braravel.videodispose.ui.activity.video.background.VideoChangeBackgroundAct;
import com.braravel.videodispose.ui.activity.video.trim.TrimVideoSizeActivity;
import com.braravel.videodispose.ui.activity.video.trim.TrimVideoTimeActivity;
import com.braravel.videodispose.ui.activity.video.watermark.DelWaterMarkActivity;
import com.braravel.videodispose.ui.activity.video.watermark.VideoAddWaterAct;
import com.xiaojinzi.component.bean.RouterBean;

/**
 * Final, and holds no state beyond the inherited map; all route data comes from initMap, so adding
 * a route means adding one more block there, with a key that starts with the host.
 */
public final class AppRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        // Every key put by initMap begins with this value followed by a slash, so changing it
        // without rewriting those keys would leave the two out of step.
        return "app";
    }

    /**
     * 初始化Map<br>
     */
    @Override
    public void initMap() {
        // Calls the parent's initMap before any put here, so whatever the parent prepares runs
        // first and the 22 entries below are added afterward.
        super.initMap();
        {
            // Each block builds its own RouterBean inside its own braces; reusing one instance
            // across puts would make every key share the same bean, so a later setTargetClass
            // would redirect all of them.
            RouterBean routerBean = new RouterBean();
            // Every route here sets the description to an empty string; only the key and the
            // target class differ between blocks.
            routerBean.setDesc("");
            routerBean.setTargetClass(PicPreviewAct.class);
            // A key is the host, a slash and the path: with host "app" and path "IMAGE_PREVIEW"
            // the key is "app/IMAGE_PREVIEW", and it maps to PicPreviewAct.
            routerBeanMap.put("app/IMAGE_PREVIEW", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(SuggestionActivity.class);
            // Paths mix upper case ("IMAGE_PREVIEW") and lower case ("suggestion"), so a caller
            // must match both the spelling and the case of a key exactly as written here.
            routerBeanMap.put("app/suggestion", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(VideoAddWaterAct.class);
            routerBeanMap.put("app/VIDEO_ADD_WATER", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(HandleImageActivity.class);
            routerBeanMap.put("app/IMAGEHANDER", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(PlayAndSaveVideoActivity.class);
            routerBeanMap.put("app/play_save_video", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(WebActivity.class);
            routerBeanMap.put("app/WEB_PAGE", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(PicAddWaterActivity.class);
            routerBeanMap.put("app/IMAGE_ADD_TEXT", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(DelWaterMarkActivity.class);
            routerBeanMap.put("app/del_water_mark", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(LinkFormUrlActivity.class);
            // The path "incept_pic_hint" is mapped to LinkFormUrlActivity; a path and its class
            // are paired only by this call and are not derived from each other.
            routerBeanMap.put("app/incept_pic_hint", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(HandeFinishActivity.class);
            routerBeanMap.put("app/IMAGEHANDERFINISH", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(SettingAct.class);
            routerBeanMap.put("app/seeting", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(RepairIntoAct.class);
            routerBeanMap.put("app/RepairInto", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(TrimVideoSizeActivity.class);
            routerBeanMap.put("app/cut_video_size", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(VideoChangeBackgroundAct.class);
            routerBeanMap.put("app/video_change_background", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(HandleDelImageActivity.class);
            routerBeanMap.put("app/IMAGEREMOVEWATER", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(OpenMemberAct.class);
            routerBeanMap.put("app/open_member", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(TrimVideoTimeActivity.class);
            routerBeanMap.put("app/cut_video_time", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(MainActivity.class);
            // The 22 path strings in this method are all distinct, so no put here replaces an
            // earlier one from this method.
            routerBeanMap.put("app/home", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(LoginActivity.class);
            routerBeanMap.put("app/login", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(ChangeBgActivity.class);
            routerBeanMap.put("app/IMAGE_CHANGED_BG", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(LinkUrlImgActivity.class);
            routerBeanMap.put("app/LINK_URL_PIC_FINISH", routerBean);
        }
        {
            RouterBean routerBean = new RouterBean();
            routerBean.setDesc("");
            routerBean.setTargetClass(CustomerServiceActivity.class);
            // Last of the 22 entries; initMap returns once this put is done and does not check the
            // map any further.
            routerBeanMap.put("app/customer_service", routerBean);
        }
    }

}
