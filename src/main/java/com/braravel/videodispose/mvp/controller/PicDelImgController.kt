package com.braravel.videodispose.mvp.controller

import VideoHandle.EpEditor
import android.content.Context
import android.graphics.Bitmap
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.util.FFmpegUtils
import com.braravel.videodispose.view.water.del.DelStickerView
import java.io.FileOutputStream

/*
    去除水印的操作
* */
class PicDelImgController : DelWaterBaseController {

    private var picString: String = ""

    constructor(
        context: Context,
        path: String?,
        view: DelStickerView,
        listener: ActionFileImpl
    ) : super(
        context,
        path,
        view,
        listener
    ) {
        val bitmap = BitmapUtils.getBitmapFormLoctionPath(context, path)
        // picString must be written before the first pass runs, because FFmpeg starts from that
        // JPEG copy rather than the original path.
        creatPic(bitmap)
        mediaWidth = bitmap.width
        mediaHeight = bitmap.height
    }

    private fun creatPic(bitmap: Bitmap) {
        picString = Config.getPicOutJpgPath(context)
        val out = FileOutputStream(picString)
        // Quality 100 re-encodes the source as JPEG, so FFmpeg always gets JPEG input whatever the
        // source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
    }

    override fun actionFFmpeg(
        input: String,
        newPath: String,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ) {
        val delWaterCmd = FFmpegUtils.delPicWater(
            input,
            newPath, left, top, width, height
        )
        EpEditor.execCmd(delWaterCmd, 0, this)
    }

    // The first pass reads the JPEG copy, and the result screen drops that copy, not the user's picture.
    override fun sourcePath(): String = picString

    override fun actionOutPath(): String {
        return Config.getPicOutJpgPath(context)
    }


}
