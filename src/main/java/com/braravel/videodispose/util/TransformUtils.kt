/*
 * Formats doubles to one decimal place through one shared DecimalFormat and turns millisecond
 * timestamps into year-month-day strings.
 */
package com.braravel.videodispose.util

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

object TransformUtils {

    /**
     * Pattern "0.0" rounds half-even, so 3.14159 gives "3.1" and 2.25 gives "2.2". getDf returns
     * this same instance, so changes made to it also affect get.
     */
    private val df = DecimalFormat("0.0")

    fun getDf(): DecimalFormat {
        return df
    }

    fun get(number: Double): String {
        var res = ""
        try {
            // If formatting throws, the exception is swallowed and an empty string is returned.
            res = df.format(number)
        } catch (e: Exception) {
        }
        return res
    }

    fun stampToDate(time: Long): String {
        // The format uses the device's default time zone and locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

}
