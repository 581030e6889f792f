package com.braravel.videodispose.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.braravel.videodispose.config.Config
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    /** The picture at a local path, mutable; an unreadable path gives a blank 1080x1920 one. */
    fun getBitmapFormLoctionPath(context: Context, path: String?): Bitmap {
        val bitmap = if (path == null) null else BitmapFactory.decodeFile(path)
        return bitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: createBitmap(1080, 1920)
    }

    /** The source scaled to fit inside width x height, centred on black. */
    fun createBitmap(src: Bitmap?, width: Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.BLACK)
        if (src != null && src.width > 0 && src.height > 0) {
            val scale = minOf(width.toFloat() / src.width, height.toFloat() / src.height)
            val w = (src.width * scale).toInt()
            val h = (src.height * scale).toInt()
            val left = (width - w) / 2
            val top = (height - h) / 2
            canvas.drawBitmap(src, null, Rect(left, top, left + w, top + h), Paint(Paint.FILTER_BITMAP_FLAG))
        }
        return result
    }

    /** A white width x height picture. */
    fun createBitmap(width: Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.eraseColor(Color.WHITE)
        return result
    }

    /** Writes a JPEG into the app's files and returns its path, or null when it fails. */
    fun saveBitmap(context: Context, bitmap: Bitmap): String? {
        val path = Config.getPicOutJpgPath(context)
        return try {
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            path
        } catch (e: Exception) {
            null
        }
    }
}
