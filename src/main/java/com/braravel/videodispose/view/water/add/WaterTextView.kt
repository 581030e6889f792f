/*
 * Builds a text watermark by letting the user type into an EditText and style it, then rendering
 * that EditText to a bitmap for the listener. Each of the color, background and shadow menu rows
 * carries a JSONObject tag holding its title, palette index and transparency. The seek bar and
 * radio group write into the tag of the currently selected row, and changeTextColor reads all
 * three tags back and applies them to the EditText. Confirming captures the styled EditText
 * through drawMeasureView and hands the bitmap to listener.addWater, while the keyboard callbacks
 * resize the color panel and restore the last style row.
 */
package com.braravel.videodispose.view.water.add

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.util.ColorUtils
import com.braravel.videodispose.util.SoftKeyBoardListener
import com.braravel.videodispose.view.CircleColorView

/**
 * 添加文字
 */
class WaterTextView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Keys of the per-row JSONObject tag: display title, palette index into data, and transparency
     * as a percentage from 0 to 100.
     */
    private val TITLE = "TITLE"
    private val COLOR = "COLOR"
    private val TRANSPARENT = "TRANSPARENT"

    /**
     * Row whose tag the seek bar and radio group edit; while it is null or untagged, their changes
     * only update the visible controls.
     */
    private var selectView: View? = null

    var listener: AddWaterImpl? = null

    /**
     * Palette indexed by the COLOR tag value; every entry has a zero alpha byte, and the alpha
     * comes from the TRANSPARENT percentage passed beside it to ColorUtils.getColorWithAlpha.
     */
    private val data: Array<Int> = arrayOf(0x00000000, 0x00ffffff, 0x00E3170D, 0x00FF8000, 0x00ffff00, 0x00228B22, 0x0000ffff, 0x000000ff, 0x008A2BE2)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_add_text, null)
        view.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(view)
        findViewById<ImageView>(R.id.cancel).setOnClick(this)
        findViewById<ImageView>(R.id.sure).setOnClick(this)
        findViewById<LinearLayout>(R.id.text_title_layout).setOnClick(this)
        findViewById<LinearLayout>(R.id.color_title_layout).setOnClick(this)
        findViewById<LinearLayout>(R.id.back_title_layout).setOnClick(this)
        findViewById<LinearLayout>(R.id.shadow_title_layout).setOnClick(this)

        // Defaults: the text color starts at palette index 1 with 100 transparency, while
        // background and shadow start at index 0 with 50; these tags must exist before
        // changeTextColor below reads them.
        setTag(findViewById<LinearLayout>(R.id.color_title_layout), "颜色", 100, 1)
        setTag(findViewById<LinearLayout>(R.id.back_title_layout), "底色", 50, 0)
        setTag(findViewById<LinearLayout>(R.id.shadow_title_layout), "阴影", 50, 0)
        findViewById<SeekBar>(R.id.progress).setOnSeekBarChangeListener(this)
        findViewById<RadioGroup>(R.id.radio).setOnCheckedChangeListener(this)
        changeTextColor()
    }

    /**
     * Last style row the user opened, restored by keyBoardHide so the panel shows that row again
     * after the keyboard closes.
     */
    private var lastView: View? = null

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}


    override fun onStopTrackingTouch(seekBar: SeekBar?) {}


    private fun setTag(view: View, title: String, transparent : Int , colorPosition : Int) {
        val jsonObj = JSONObject()
        jsonObj.put(TITLE, title)
        jsonObj.put(COLOR, colorPosition)
        jsonObj.put(TRANSPARENT, transparent)
        view.tag = jsonObj
    }

    override fun onClick(view: View) {
        when (view.id) {
            findViewById<LinearLayout>(R.id.text_title_layout).id -> {
                changeMenuStatus(view)
                // The text row has no tag, so changeMenuStatus only recolors the titles and
                // returns, leaving style edits disconnected until another row is chosen.
                findViewById<EditText>(R.id.edt).requestFocus()
                showSoftInput()
            }
            findViewById<LinearLayout>(R.id.color_title_layout).id, findViewById<LinearLayout>(R.id.back_title_layout).id, findViewById<LinearLayout>(R.id.shadow_title_layout).id -> {
                // Only the three styled rows are remembered; the text row is never stored here.
                lastView = view
                changeMenuStatus(view)
                hideInput()
            }
            findViewById<ImageView>(R.id.cancel).id -> {
                listener?.addWaterCancel()
                hideInput()
            }
            findViewById<ImageView>(R.id.sure).id -> {
                // Empty input shows a toast and returns, so the listener never receives a bitmap
                // for blank text.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt).text.toString())) {
                    ToastUtils.show(context, "请输入文字")
                    return
                }
                // Clearing focus first keeps the cursor out of the captured image, since an
                // EditText draws its cursor only while focused.
                findViewById<EditText>(R.id.edt).clearFocus()
                val bitmap = drawMeasureView(findViewById<EditText>(R.id.edt))
                listener?.addWater(bitmap, this)
                hideInput()
            }
        }
    }

    private fun changeMenuStatus(view: View) {
        selectView = view
        findViewById<TextView>(R.id.text_title).setTextColor(AppUtil.getColor(context, if (view.id == findViewById<LinearLayout>(R.id.text_title_layout).id) R.color.white else R.color.gray_70))
        findViewById<TextView>(R.id.color_title).setTextColor(AppUtil.getColor(context, if (view.id == findViewById<LinearLayout>(R.id.color_title_layout).id) R.color.white else R.color.gray_70))
        findViewById<TextView>(R.id.background_title).setTextColor(AppUtil.getColor(context, if (view.id == findViewById<LinearLayout>(R.id.back_title_layout).id) R.color.white else R.color.gray_70))
        findViewById<TextView>(R.id.shadow_title).setTextColor(AppUtil.getColor(context, if (view.id == findViewById<LinearLayout>(R.id.shadow_title_layout).id) R.color.white else R.color.gray_70))

        // Rows without a JSONObject tag stop here after their title highlighting is set.
        val tag = view.tag as? JSONObject ?: return
        findViewById<TextView>(R.id.title).text = tag.getString(TITLE)
        findViewById<SeekBar>(R.id.progress).progress = tag.getInteger(TRANSPARENT) ?: 0

        // Radio children map to palette indexes as child = index * 2 + 1, the inverse of i / 2 in
        // onCheckedChanged; index 1 selects child 3, and 3 / 2 gives back 1.
        val childView = findViewById<RadioGroup>(R.id.radio).getChildAt(tag.getInteger(COLOR) * 2 + 1)
        if (childView is RadioButton) {
            childView.isChecked = true
            // Called directly because checking a button that is already checked fires no group
            // callback; the checkedId argument is ignored by onCheckedChanged, which scans the
            // children itself.
            onCheckedChanged(findViewById(R.id.radio), findViewById<RadioGroup>(R.id.radio).id)
        }
        // Likewise invoked by hand, since assigning the same progress value does not trigger the
        // seek bar listener, so the label and preview would otherwise stay stale.
        onProgressChanged(findViewById<SeekBar>(R.id.progress), tag.getInteger(TRANSPARENT), false)
    }

    fun showSoftInput() {
        findViewById<EditText>(R.id.edt).requestFocus()
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<EditText>(R.id.edt), InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideInput() {
        // Hiding input also greys the text row title, because the text row is no longer the active
        // editor.
        findViewById<TextView>(R.id.text_title).setTextColor(AppUtil.getColor(context, R.color.gray_70))
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.edt).windowToken, 0)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Pads single digits, so progress 5 shows as "透明度 05%" and 50 as "透明度 50%"; the label
        // updates even when no row is selected.
        findViewById<TextView>(R.id.transparent).text = "透明度 ${if (progress < 10) "0$progress" else "" + progress}%"
        val jsonObj = selectView?.tag as? JSONObject ?: return
        jsonObj.put(TRANSPARENT, progress)
        selectView?.tag = jsonObj
        findViewById<CircleColorView>(R.id.colorView).setTransparent(progress)
        changeTextColor()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        group ?: return
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i)
            if (button is RadioButton && button.isChecked) {
                val jsonObj = selectView?.tag as? JSONObject ?: return
                // Child index i maps to palette index i / 2, so children 2 and 3 both map to
                // palette entry 1.
                jsonObj.put(COLOR, i / 2)
                selectView?.tag = jsonObj
                findViewById<CircleColorView>(R.id.colorView).setColor(data[i / 2])
                changeTextColor()
                break
            }
        }
    }

    /**
     * Text and hint share the color row's style, the background uses the back row, and the shadow
     * uses the shadow row; with the defaults the text gets 100 / 100 = 1.0 of data[1] and the
     * background 50 / 100 = 0.5 of data[0].
     */
    private fun changeTextColor() {
        val colorObj = getJsonObj(findViewById<LinearLayout>(R.id.color_title_layout))
        val backObj = getJsonObj(findViewById<LinearLayout>(R.id.back_title_layout))
        val shadowObj = getJsonObj(findViewById<LinearLayout>(R.id.shadow_title_layout))

        val textColor = ColorUtils.getColorWithAlpha(colorObj.getInteger(TRANSPARENT).toInt() / 100f, data[colorObj.getInteger(COLOR)])
        val backColor = ColorUtils.getColorWithAlpha(backObj.getInteger(TRANSPARENT).toInt() / 100f, data[backObj.getInteger(COLOR)])

        findViewById<EditText>(R.id.edt).setTextColor(textColor)
        findViewById<EditText>(R.id.edt).setHintTextColor(textColor)
        findViewById<EditText>(R.id.edt).setBackgroundColor(backColor)

        // Shadow layer arguments are radius 1dp, x offset 0 and y offset 2dp, with its color built
        // from the shadow row's percentage and palette entry.
        findViewById<EditText>(R.id.edt).setShadowLayer(AppUtil.dp2px(context, 1f) * 1f, AppUtil.dp2px(context, 0f) * 1f, AppUtil.dp2px(context, 2f) * 1f, ColorUtils.getColorWithAlpha((shadowObj.getInteger(TRANSPARENT) ?: 0) / 100f, data[shadowObj.getInteger(COLOR) ?: 0]))
    }

    private fun getJsonObj(view: View): JSONObject {
        val tag = view.tag
        // An untagged view yields a fresh empty object that is not attached to the view, so writes
        // to it are lost.
        return if (tag != null && tag is JSONObject) tag else JSONObject()
    }

    private fun drawMeasureView(view: View): Bitmap {
        // UNSPECIFIED specs let the EditText take its natural content size regardless of its
        // parent, and the bitmap is sized to that measurement.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width: Int = view.measuredWidth
        val height: Int = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 keeps per-pixel alpha, so the transparent text and background colors stay
        // transparent in the watermark.
        val bp: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bp)
        view.draw(canvas)
        canvas.save()
        return bp
    }

    /**
     * Setting the color panel's height to the keyboard height makes the panel take the keyboard's
     * space; posting defers the layout change to the message queue.
     */
    override fun keyBoardShow(height: Int) {
        post {
            val params = findViewById<LinearLayout>(R.id.color_layout).layoutParams
            params.height = height
            findViewById<LinearLayout>(R.id.color_layout).layoutParams = params
        }
    }

    override fun keyBoardHide(height: Int) {
        post {
            val params = findViewById<LinearLayout>(R.id.color_layout).layoutParams
            params.height = height
            findViewById<LinearLayout>(R.id.color_layout).layoutParams = params
            // Falls back to the color row when no style row was ever opened, so changeMenuStatus
            // always gets a view.
            lastView = lastView ?: findViewById<LinearLayout>(R.id.color_title_layout)
            changeMenuStatus(lastView!!)
        }
    }

}
