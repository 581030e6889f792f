/*
 * Burns the contents of an AddWaterView into the video as a full-frame image overlay. The view's
 * drawing cache is scaled to the video's pixel size and saved as a PNG. EpEditor then draws that
 * PNG at the origin, and this controller receives the job's progress and result through what it
 * inherits from FFmpegBaseController.
 */
package com.braravel.videodispose.mvp.controller

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.water.add.AddWaterView
import java.io.File
import java.io.FileOutputStream

/**
 * Describe: 视频添加水印
 */
class VideoAddWaterController(path: String?, context: Context, listener: ActionFileImpl) : FFmpegBaseController(path, context, listener) {
    /**
     * Source video size, read once at construction and used both to scale the overlay and to size
     * the draw.
     */
    private val width = VideoUtils.getWidth(path);
    private val height = VideoUtils.getHeight(path);

    fun addWater(addWaterView: AddWaterView) {
        if (!checkFile()) {
            return;
        }
        listener.showLoading("正在处理0%");
        try {
            // The drawing cache must be enabled and built before getDrawingCache returns the
            // view's pixels.
            addWaterView.reset();
            addWaterView.isDrawingCacheEnabled = true;
            addWaterView.buildDrawingCache();
            var bitmap = addWaterView.getDrawingCache()
            var oldBitmapWidth = bitmap.width
            var oldBitmapHeight = bitmap.height
            //根据原始位图构造缩放后的大小
            val scaleWidth = width.toFloat() / oldBitmapWidth
            // These factors map view pixels onto video pixels; for example, a 540x960 view on a
            // 1080x1920 video gives 2.0 on both axes.
            val scaleHeight = height.toFloat() / oldBitmapHeight
            //缩放图像所需的信息全部包含在Matrix对象之中
            //然后调用Bitmap的createBitmap()方法来创建一个缩放后的新位图
            //缩放的具体实现过程是在底层。这里的matrix需要做一次postScale()缩放操作
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            //创建一个缩放后的新位图
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldBitmapWidth, oldBitmapHeight, matrix, true)
            val picPath = Config.getPicOutPngPath(context)
            val jpgFile = File(picPath)
            // Any older image at the same path is removed first.
            if (jpgFile.exists()) {
                jpgFile.delete()
            }
            val fileOutputStream = FileOutputStream(jpgFile)
            // PNG keeps the alpha channel, so only the drawn parts of the view cover the frame.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            outPath = Config.getVideoOutPath(context);
            val epVideo = EpVideo(path);
            // The overlay starts at 0,0 and spans the full video width and height, matching the
            // scaled bitmap.
            epVideo.addDraw(EpDraw(picPath, 0, 0, width.toFloat(), height.toFloat(), false));
            val outputOption = EpEditor.OutputOption(outPath)
            EpEditor.exec(epVideo, outputOption, this)
        } catch (e: Exception) {
            // Any failure while capturing, writing or starting the job is reported through
            // onError.
            onError()
        }
    }
}
