/*
 * Draws overlay bitmaps onto a mutable ARGB_8888 copy of a base image and saves it, returning the
 * saved path, or null after a toast. Both saveBitmap overloads invert the base ImageViewTouch's
 * display matrix and append it to each overlay's own matrix, which maps overlays from screen
 * coordinates back into the base bitmap's pixel space. One overload draws the single
 * ChangeBackgroundView bitmap, and the other draws every non-null item in an AddWaterView's data
 * map.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.view.pic.utils.Matrix3
import com.braravel.videodispose.view.pic.zoom.ImageViewTouch
import com.braravel.videodispose.view.water.ChangeBackgroundView
import com.braravel.videodispose.view.water.add.AddWaterView

class PicAddWaterController {

    fun saveBitmap(context: Context, bitmap: Bitmap?, touchView: ImageViewTouch, stickerView: ChangeBackgroundView): String? {
        // Without a base bitmap or a sticker matrix there is nothing to map, so it returns null
        // before drawing anything.
        if (bitmap == null || stickerView.mMatrix == null) {
            ToastUtils.show(context, "请选择底图")
            return null
        }
        val touchMatrix = touchView.imageViewMatrix
        // 创建背景Bitmap
        val resultBit = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true)
        // 创建画布
        val canvas = Canvas(resultBit)

        val data = FloatArray(9)
        touchMatrix.getValues(data)// 底图ImageView Matrix
        val cal = Matrix3(data)
        // Example: if the view scales the image by 2 and shifts it 100 px right, the inverse maps
        // screen x = 300 back to bitmap x = (300 - 100) / 2 = 100.
        val inverseMatrix = cal.inverseMatrix()
        val m = Matrix()
        m.setValues(inverseMatrix.values)

        //------图片----关键代码
        val itemMatrix = Matrix()
        // postConcat runs the sticker matrix first and the inverse second, so the sticker is
        // placed on screen and then mapped into bitmap space; the opposite order would give a
        // different transform.
        itemMatrix.postConcat(stickerView.mMatrix)// 图片 Matrix*底图 Matrix 的逆
        itemMatrix.postConcat(m)


        canvas.drawBitmap(stickerView.bitmap!!, itemMatrix, null)
        // A null path from BitmapUtils.saveBitmap means saving failed.
        val path = BitmapUtils.saveBitmap(context, resultBit)
        if (path == null) {
            ToastUtils.show(context, "生成失败")
            return null
        }
        return path
    }

    fun saveBitmap(context: Context, bitmap: Bitmap?, touchView: ImageViewTouch, stickerView: AddWaterView): String? {
        if (bitmap == null) {
            ToastUtils.show(context, "请选择底图")
            return null
        }

        // 创建背景Bitmap
        val resultBit = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true)
        // 创建画布
        val canvas = Canvas(resultBit)

        val touchMatrix = touchView.imageViewMatrix
        val data = FloatArray(9)
        touchMatrix.getValues(data)// 底图ImageView Matrix
        val cal = Matrix3(data)
        val inverseMatrix = cal.inverseMatrix()
        val matrix = Matrix()
        matrix.setValues(inverseMatrix.values)

        //------项目----关键代码

        val items=stickerView.data
        // Entries with a null value are skipped, and an item drawn later covers earlier ones where
        // they overlap.
        for (view in items.keys){
            val item=items[view]
            if(item!=null){

                val itemMatrix = Matrix()
                itemMatrix.postConcat(item.matrix)
                itemMatrix.postConcat(matrix)

                canvas.drawBitmap(item.bitmap, itemMatrix, null)
            }

        }

        val path = BitmapUtils.saveBitmap(context, resultBit)
        if (path == null) {
            ToastUtils.show(context, "生成失败")
            return null
        }
        return path
    }
}
