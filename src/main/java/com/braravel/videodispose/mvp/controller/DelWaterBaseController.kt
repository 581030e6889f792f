/*
 * Removes several marked regions from a media file by running one FFmpeg pass per region, each
 * pass reading the previous pass's output. startDel copies the regions from the DelStickerView
 * bank. delWater then scales each region from view pixels to media pixels and asks the subclass
 * for an output path and the FFmpeg call. onSuccess advances to the next region, chains the next
 * pass and deletes the superseded intermediate file. Subclasses must set mediaWidth and
 * mediaHeight before startDel, and pass and listener work is posted to the main looper.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.view.water.del.DelStickerItem
import com.braravel.videodispose.view.water.del.DelStickerView

abstract class DelWaterBaseController(context: Context, path:String?,val view: DelStickerView,listener:ActionFileImpl):FFmpegBaseController(
    path,
    context,
    listener
) {
    protected var mediaWidth = 0
    protected var mediaHeight = 0

    /**
     * Index of the region the running pass removes; onProgress also uses it to compute overall
     * progress.
     */
    private var position = 0

    /**
     * Output path of the pass in flight, moved into outPath once that pass succeeds.
     */
    private var newPath = ""
    /**
     * Resets position and data so a repeated call starts from the first region. It shows a toast
     * and returns early if the path is missing or the bank is empty.
     */
    fun startDel(){
        position = 0
        data.clear()
        if (path.isNullOrEmpty()){
            ToastUtils.show(context,"图片路径无法识别")
            return
        }

        if (view.getBank().size ==0){
             ToastUtils.show(context,"请滑动划出水印区域")
            return
        }
        // Regions are taken in the bank's key iteration order, which is the order the passes run.
        for (key in view.getBank().keys) {
            data.add(view.getBank().get(key) ?: throw NullPointerException())


        }

        listener.showLoading("正在处理0%")
       delWater(sourcePath())
    }

    /** The file the first pass reads and the result screen is handed as the old path. */
    protected open fun sourcePath(): String = path ?: ""

    /**
     * Snapshot of the regions for this run; its size is the pass count used by delWater and
     * onProgress.
     */
    private var data = ArrayList<DelStickerItem>()

    abstract fun actionFFmpeg(input: String,
                                        newPath: String,
                                        startX: Int,
                                        startY: Int,
                                        width: Int,
                                        height: Int )

    abstract fun actionOutPath():String


    private fun delWater(input: String){
        if (position >= data.size){
            Handler(Looper.getMainLooper()).post {
                // When all passes are done, input is the final output and sourcePath() is still
                // the untouched source.
                listener.onActionFileSuc(input,sourcePath())
                listener.disLoading()
            }

            return
        }

        // Example: media 1920 wide shown in a view 960 wide gives widthRate 2, so a box at left
        // 100 with width 300 becomes startX 200 and width 600.
        val widthRate: Float = mediaWidth.toFloat() / view.width.toFloat() //水平比例
        val heightRate: Float = mediaHeight.toFloat() / view.height.toFloat() //垂直比例
        val curItem = data.get(position)
        val startX: Int = (curItem.helpBox.left * widthRate).toInt()
        val startY: Int = (curItem.helpBox.top * heightRate).toInt()
        // endX and endY hold the region's scaled width and height, not its far corner.
        var endX: Int = (curItem.helpBox.width() * widthRate).toInt()
        var endY: Int = (curItem.helpBox.height() * heightRate).toInt()

        var newStartX = startX
        var newStartY = startY
        // The start is clamped to at least 1, and the size is shrunk so the region ends one pixel
        // inside the frame. For example, with mediaWidth 1920, start 1800 and width 200, the sum
        // 2000 is at least 1920, so the width becomes 119.
        if(newStartX <= 1) newStartX = 1
        if(newStartY <= 1) newStartY = 1

        if(newStartX + endX >= mediaWidth) endX = mediaWidth - newStartX - 1
        if(newStartY + endY >= mediaHeight) endY = mediaHeight - newStartY - 1

        // The output path is created just before the call, so newPath always names the output of
        // the pass that is running.
        Handler(Looper.getMainLooper()).post {
            newPath = actionOutPath()

            actionFFmpeg(input,newPath,newStartX,newStartY,endX,endY)
        }

    }

    /**
     * The first success deletes nothing because outPath starts empty. Later successes delete the
     * previous intermediate file, so the source is never removed and only the last output remains.
     */
    override fun onSuccess() {
        Handler(Looper.getMainLooper()).post { // 删除上一次得filePath
            position ++
            delFile(outPath)
            outPath = newPath
            delWater(outPath)
        }


    }

    /**
     * Removes both the last finished intermediate file and the partial output of the failed pass,
     * then reports through onError.
     */
    override fun onFailure() {
        Handler(Looper.getMainLooper()).post { // 删除上一次得filePath
            delFile(outPath)
            delFile(newPath)
            onError()

        }
    }

    /**
     * Overall percent splits the bar evenly across passes: with 2 regions, position 1 and progress
     * 0.5, p = 0.5 × 1.5 × 100 = 75.
     */
    override fun onProgress(progress: Float) {
        Handler(Looper.getMainLooper()).post {
            val p = 1f / data.size * (position + progress) * 100
            if (p <= 100) {
                listener.showLoading("正在处理${p.toInt()}%")
            }
        }
    }
}
