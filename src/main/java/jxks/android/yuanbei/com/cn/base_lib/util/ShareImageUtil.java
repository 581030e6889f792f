/*
 * Shares images to QQ, a WeChat chat or WeChat Moments by starting the target app's share activity
 * with an explicit image intent. Each entry point maps the ShareType to a package and activity,
 * returns early through isPackageInstalled when that package is absent, turns the images into URIs
 * and picks ACTION_SEND or ACTION_SEND_MULTIPLE. The shareImages overloads first download every
 * URL through ImageDownloadUtil and build the intent in a callback over the resulting files, while
 * shareImage handles one local file directly. Every exit path calls baseAct.dismissLoading, so a
 * loading indicator shown before the call is hidden however the share ends.
 */
package jxks.android.yuanbei.com.cn.base_lib.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxks.android.yuanbei.com.cn.base_lib.activity.BaseAct;
import jxks.android.yuanbei.com.cn.base_lib.helper.DrawableUtil;
import jxks.android.yuanbei.com.cn.base_lib.helper.ImageDownloadUtil;
import jxks.android.yuanbei.com.cn.base_lib.helper.PackageVersionUtil;
import jxks.android.yuanbei.com.cn.base_lib.scheduler.SchedulerProvider;

import o.a.c1.b_2;
import o.a.j;
import o.a.u0.g_2;

public class ShareImageUtil {

    /**
     * Selects the target screen: QQ opens QQ's JumpActivity, WEIXIN opens WeChat's image share
     * screen, and WX_CIRCLE opens WeChat's Moments screen. Only WX_CIRCLE is subject to the
     * version and image-count rules further down.
     */
    public enum ShareType {
        QQ,
        WEIXIN,
        WX_CIRCLE
    }

    /**
     * 微信包名
     */
    public static final String wechatPackage = "com.tencent.mm";

    /**
     * QQ包名
     */
    public static final String qqPackage = "com.tencent.mobileqq";

    /**
     * QQ跳转Activity
     */
    public static final String qqJumpActivity = "com.tencent.mobileqq.activity.JumpActivity";


    /**
     * 微信分享Activity
     */
    public static final String wechatShareActivity = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * 微信朋友圈Activity
     */
    public static final String wechatTimelineActivity = "com.tencent.mm.ui.tools.ShareToTimeLineUI";


    /**
     * 微信朋友圈不再支持多图分享的起始版本号
     */
    public static final int wechatMultiImageMinVersion = 1380;

    /**
     * 图片分享
     *
     * @param shareType 分享类型
     */
    @SuppressLint("CheckResult")
    public static void shareImages(final BaseAct baseAct, ArrayList<String> imgUrls, ShareType shareType) {
        // Maps the share type to an explicit component. The package and activity must belong
        // together, because ComponentName pairs them when the intent is built.
        String packageName = "";
        String activityName = "";
        if (shareType == ShareType.QQ) {
            packageName = qqPackage;
            activityName = qqJumpActivity;
        } else if (shareType == ShareType.WEIXIN) {
            packageName = wechatPackage;
            activityName = wechatShareActivity;
        } else if (shareType == ShareType.WX_CIRCLE) {
            packageName = wechatPackage;
            activityName = wechatTimelineActivity;
        }
        // Returns with no toast, hiding the loading indicator, when the target app is not installed.
        if (!isPackageInstalled(DrawableUtil.getContext(), packageName)) {
            baseAct.dismissLoading();
            return;
        }

        // Creates one download source per URL, in the same order as imgUrls. The array is created
        // raw because Java cannot create arrays of a parameterized type.
        j<File>[] allObservable=new j[imgUrls.size()];
        for(int i=0;i<imgUrls.size();i++){
            allObservable[i]= ImageDownloadUtil.download(imgUrls.get(i));
        }
        // These final copies are needed because packageName and activityName are reassigned above,
        // so the lambdas below cannot capture them directly.
        final String targetPackage = packageName;
        final String targetActivity = activityName;
        // Combines the downloads. The first callback receives the files as a List<File>, and any
        // error from the chain goes to the second callback instead.
        j.b(allObservable)
                .P()
                .b(b_2.b())
                .a(o.a.q0.d.a_2.a())
                .a((g_2<List<File>>) files -> {
                    // Keeps only files that exist on disk, so a missing file is dropped instead of
                    // failing the whole share. For example, three URLs with one missing file share
                    // two images.
                    ArrayList<File> files1=new ArrayList<>();
                    for(File file:files){
                        if(file.exists()){
                            files1.add(file);
                        }
                    }
                    // Nothing usable arrived, so failure is reported and no app is launched.
                    if(files1.isEmpty()){
                        Toast.makeText(DrawableUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                        baseAct.dismissLoading();
                        return ;
                    }
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(targetPackage, targetActivity));
                    // The read and write grant flags let the receiving app open the content URIs
                    // placed in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    //由文件得到uri
                    if (android.os.Build.VERSION.SDK_INT < 24) {
                        // Each file is inserted into the MediaStore image collection, which also
                        // places a copy in the device gallery. The content URI string returned for
                        // it is then parsed into a Uri.
                        for (File file1 : files1
                                ) {
                            imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage(DrawableUtil.getContext().getContentResolver(), file1.getAbsolutePath(), file1.getName(), null)));
                        }
                    } else {
                        for (File file1 : files1
                                ) {
                            imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage(DrawableUtil.getContext().getContentResolver(), file1.getAbsolutePath(), file1.getName(), null)));
                        }
                    }

                    // The wildcard image type leaves the exact format of the downloaded files
                    // open.
                    intent.setType("image/*");
                    // Only Moments goes through the version check. QQ and WeChat chat always
                    // receive the whole list with ACTION_SEND_MULTIPLE.
                    if (wechatTimelineActivity.equals(targetActivity)) {
                        // WeChat version codes below 1380 still accept several images in Moments,
                        // so they get the full list. For example, version code 1360 takes
                        // ACTION_SEND_MULTIPLE, while 1400 falls through to the single-image rule.
                        if (PackageVersionUtil.getVersionCode(DrawableUtil.getContext(), wechatPackage) <wechatMultiImageMinVersion) {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                        } else {
                            // On newer WeChat, exactly one image is sent with ACTION_SEND and a
                            // single Uri extra rather than a list.
                            if (imageUris.size() == 1) {
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                            } else {
                                // With several images on newer WeChat, the images are already in
                                // the gallery from the MediaStore insert above. The user is told
                                // to share them by hand, and WeChat is simply opened.
                                Toast.makeText(DrawableUtil.getContext(), "由于微信朋友圈限制多图一键分享,图片已保存到相册,请到微信手动进行分享", Toast.LENGTH_SHORT).show();
                                // Replaces the prepared share intent with WeChat's launcher
                                // intent, which drops the component, the grant flags and the image
                                // extras.
                                intent= baseAct.getPackageManager().getLaunchIntentForPackage(wechatPackage);
                            }
                        }
                    } else {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                    }
                    baseAct.startActivity(intent);
                    baseAct.dismissLoading();
                }, throwable -> {
                    // Any error delivered by the chain shows the same failure toast as an empty
                    // result and still hides the loading indicator.
                    Toast.makeText(DrawableUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    baseAct.dismissLoading();
                });
    }


    /**
     * 图片分享
     *
     * @param shareType 分享类型
     */
    @SuppressLint("CheckResult")
    public static void shareImages(final BaseAct baseAct, ArrayList<String> imgUrls, ShareType shareType,SchedulerProvider schedulerProvider) {
        // The steps below repeat the first overload line for line, so a change to the share rules
        // has to be made in both methods.
        String packageName = "";
        String activityName = "";
        if (shareType == ShareType.QQ) {
            packageName = qqPackage;
            activityName = qqJumpActivity;
        } else if (shareType == ShareType.WEIXIN) {
            packageName = wechatPackage;
            activityName = wechatShareActivity;
        } else if (shareType == ShareType.WX_CIRCLE) {
            packageName = wechatPackage;
            activityName = wechatTimelineActivity;
        }
        // Stops early without a toast when the target app is absent, hiding the loading indicator
        // as the first overload does.
        if (!isPackageInstalled(DrawableUtil.getContext(), packageName)) {
            baseAct.dismissLoading();
            return;
        }

        j<File>[] allObservable=new j[imgUrls.size()];
        for(int i=0;i<imgUrls.size();i++){
            allObservable[i]= ImageDownloadUtil.download(imgUrls.get(i));
        }
        final String targetPackage = packageName;
        final String targetActivity = activityName;

        j.b(allObservable)
                .P()
                .b(b_2.b())
                .a(o.a.q0.d.a_2.a())
                .a((g_2<List<File>>) files -> {
                    // Drops files that do not exist, and fails the share below only if none
                    // remain.
                    ArrayList<File> files1=new ArrayList<>();
                    for(File file:files){
                        if(file.exists()){
                            files1.add(file);
                        }
                    }
                    if(files1.isEmpty()){
                        Toast.makeText(DrawableUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                        baseAct.dismissLoading();
                        return ;
                    }
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(targetPackage, targetActivity));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    //由文件得到uri
                    if (android.os.Build.VERSION.SDK_INT < 24) {
                        for (File file1 : files1
                                ) {
                            imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage(DrawableUtil.getContext().getContentResolver(), file1.getAbsolutePath(), file1.getName(), null)));
                        }
                    } else {
                        for (File file1 : files1
                                ) {
                            imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage(DrawableUtil.getContext().getContentResolver(), file1.getAbsolutePath(), file1.getName(), null)));
                        }
                    }

                    intent.setType("image/*");
                    // As in the first overload, only Moments depends on the WeChat version code
                    // and the image count.
                    if (wechatTimelineActivity.equals(targetActivity)) {
                        if (PackageVersionUtil.getVersionCode(DrawableUtil.getContext(), wechatPackage) <wechatMultiImageMinVersion) {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                        } else {
                            if (imageUris.size() == 1) {
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                            } else {
                                // On newer WeChat with several images, the user is sent to
                                // WeChat's main screen to share the saved gallery images by hand.
                                Toast.makeText(DrawableUtil.getContext(), "由于微信朋友圈限制多图一键分享,图片已保存到相册,请到微信手动进行分享", Toast.LENGTH_SHORT).show();
                                intent= baseAct.getPackageManager().getLaunchIntentForPackage(wechatPackage);
                            }
                        }
                    } else {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                    }
                    baseAct.startActivity(intent);
                    baseAct.dismissLoading();
                }, throwable -> {
                    // Any error reaching the chain ends in the failure toast and hides the loading
                    // indicator.
                    Toast.makeText(DrawableUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    baseAct.dismissLoading();
                });
    }

    /**
     * 一张图片
     */
    public static void shareImage(final BaseAct baseAct, final File imgUrl, ShareType shareType) {
        // Maps the share type to a package and activity exactly as shareImages does.
        String packageName = "";
        String activityName = "";
        if (shareType == ShareType.QQ) {
            packageName = qqPackage;
            activityName = qqJumpActivity;
        } else if (shareType == ShareType.WEIXIN) {
            packageName = wechatPackage;
            activityName = wechatShareActivity;
        } else if (shareType == ShareType.WX_CIRCLE) {
            packageName = wechatPackage;
            activityName = wechatTimelineActivity;
        }
        if (!isPackageInstalled(DrawableUtil.getContext(), packageName)) {
            baseAct.dismissLoading();
            return;
        }
        // Everything from building the intent to startActivity sits inside this try. A failed
        // MediaStore insert, whose null result makes Uri.parse throw, or a missing target activity
        // therefore ends in the failure toast instead of a crash.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri;
            //由文件得到uri
            if (android.os.Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(imgUrl);
            } else {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(DrawableUtil.getContext().getContentResolver(), imgUrl.getAbsolutePath(), imgUrl.getName(), null));
            }

            ArrayList<Uri> imageUris = new ArrayList<>();
            imageUris.add(uri);
            intent.setType("image/*");
            // A single image never reaches the Moments multi-image limit, so newer WeChat gets
            // ACTION_SEND with that one Uri and needs no toast.
            if (wechatTimelineActivity.equals(activityName)) {
                if (PackageVersionUtil.getVersionCode(DrawableUtil.getContext(), wechatPackage) < wechatMultiImageMinVersion) {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                } else {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            }
            baseAct.startActivity(intent);
            baseAct.dismissLoading();
        } catch (Exception e) {
            baseAct.dismissLoading();
            Toast.makeText(DrawableUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true when the package manager knows packageName. For an absent package,
     * getPackageInfo throws NameNotFoundException, which is caught and logged, so packageInfo
     * stays null and the result is false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags value 0 asks only for basic package info, which is enough to test whether the
            // package is present.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null ? true : false;
    }
}
