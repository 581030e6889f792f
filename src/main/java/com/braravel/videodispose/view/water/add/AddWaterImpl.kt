/*
 * Callback contract through which the watermark overlay reports finishing, editing and cancelling
 * a watermark.
 */
package com.braravel.videodispose.view.water.add

import android.graphics.Bitmap

interface AddWaterImpl {

    //点击完成
    fun addWater(bitmap: Bitmap, view: WaterTextView)

    //编辑水印
    fun resetWater(view: WaterTextView)

    //取消水印
    fun addWaterCancel()


}
