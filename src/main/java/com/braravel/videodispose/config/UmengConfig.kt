package com.braravel.videodispose.config

/**
 * Event ID strings keyed by feature. Each value repeats its constant's name, so renaming the
 * Kotlin constant alone doesn't change the ID used.
 */
object UmengConfig {
    const val video_time="video_time" //视频时间裁剪
    const val video_size="video_size" //视频尺寸裁剪
    const val  video_change_background="video_change_background" //视频背景填充
    const val  video_add_water="video_add_water" //视频添加水印
    const val  video_del_water="video_del_water" //视频去水印
    const val  img_add="img_add" //图片添加水印
    const val add_color="add_color" //颜色填充
    const val  repairAI="repairAI" //AI修复
    const val  repairImg="repairImg" //图片修复
    const val  payError="payError" //支付失败
    const val  pay="pay" //支付按钮
    const val  ChangeBg="ChangeBg" //抠图换背景
    const val  extract_img="extract_img" //图片提取
    const val  extract_video="extract_video" //视频提取
    const val  enlarge="enlarge" //图片放大
    const val  stretch="stretch" //图片拉伸
    const val  denoising="denoising" //图片去噪
    const val  HandleDelImage="HandleDelImage" //手动去除图片水印

}
