/*
 * Reads and writes single values in one private SharedPreferences file named video_dispose, which
 * every key shares.
 */
package com.braravel.videodispose.util

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtil {
    private const val NAME = "video_dispose"

    private fun sp(context: Context): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    fun putInt(context: Context, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()

    /**
     * A missing key reads as 0 here, and as null in getString.
     */
    fun getInt(context: Context, key: String): Int = sp(context).getInt(key, 0)

    fun putBoolean(context: Context, key: String, value: Boolean) = sp(context).edit().putBoolean(key, value).apply()

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = sp(context).getBoolean(key, default)

    /**
     * A null value removes the key.
     */
    fun putString(context: Context, key: String, value: String?) = sp(context).edit().putString(key, value).apply()

    fun getString(context: Context, key: String): String? = sp(context).getString(key, null)

    fun remove(context: Context, key: String) = sp(context).edit().remove(key).apply()
}
