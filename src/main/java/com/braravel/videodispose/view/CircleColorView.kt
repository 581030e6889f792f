/*
 * Draws a filled circle in the colour and transparency set through setColor and setTransparent.
 * Both setters go through resetColor, which creates the Paint on first use and invalidates the
 * view. Until one of those setters has run, paint stays null and onDraw draws nothing.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.braravel.videodispose.util.ColorUtils

/**
 * 圆形色块实现
 */
class CircleColorView(contex: Context,attrs: AttributeSet):View(contex,attrs){
    var paint:Paint? = null
    var color:Int? =0xffffff                        //初始颜色
    var transparent:Int? = 1                        //透明度 初始给1 不然设置颜色就没显示了

    /**
     * 设置颜色
     */
    fun setColor(color:Int){
        this.color = color
        resetColor()
    }

    /**
     * 设置透明度
     */
    fun setTransparent(transparentSize:Int){
        // Clamps the percentage to 0..100, so 150 becomes 100 and -5 becomes 0.
        transparent = if (transparentSize < 100){
            if (transparentSize <= 0) 0 else transparentSize
        }else{
            100
        }
        resetColor()
    }
    /**
     * 更新颜色方法
     */
    private fun resetColor(){
        if (paint == null){
            paint = Paint()
        }
        // Turns the percentage into an alpha fraction, e.g. 50 becomes 0.5f.
        paint?.setColor(ColorUtils.getColorWithAlpha(transparent!!*1.0f/100.0f,color!!))
        paint?.style = Paint.Style.FILL
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
       // The diameter is the shorter side, and the circle sits in the top-left square of that
       // size; a 200x100 view gets radius 50 centred at (50,50).
       val canvasWidth = Math.min(width,height)*1f                           //取出宽高的最小值
        if (paint != null){
            paint?.strokeWidth = canvasWidth/2
            if(canvas != null){
                canvas.drawCircle(canvasWidth/2,canvasWidth/2,canvasWidth/2,paint!!)
            }
        }
    }
}
