/*
 * Stores a version number, an ad-free flag and a pay number in preferences under fixed keys
 * through SharedPreferencesUtil. Each value has its own getter and setter.
 */
package com.braravel.videodispose.util

import android.content.Context

object InfoUtil {

    private const val Version = "Version"
    private const val FreeAdvertising = "FreeAdvertising"
    private const val USER_TOKEN = "user_token"
    private const val PAY_NO = "PAY_NO"

    fun putVersion(context: Context, version: Int) {
        SharedPreferencesUtil.putInt(context, Version, version)
    }

    fun getVersion(context: Context): Int {
        return SharedPreferencesUtil.getInt(context, Version)
    }

    fun getFreeAdvertising(context: Context): Boolean {
        // Reads false until a value has been put.
        return SharedPreferencesUtil.getBoolean(context, FreeAdvertising, false)
    }

    fun putFreeAdvertising(context: Context, freeAdvertising: Boolean) {
        SharedPreferencesUtil.putBoolean(context, FreeAdvertising, freeAdvertising)
    }

    fun putPayNo(context: Context, payNo: String?) {
        SharedPreferencesUtil.putString(context, PAY_NO, payNo)
    }

    /**
     * Returns the stored pay number, or an empty string when none is stored, for example after
     * clearPayNo.
     */
    fun havePay(context: Context): String {
        return SharedPreferencesUtil.getString(context, PAY_NO) ?: ""
    }

    fun clearPayNo(context: Context) {
        SharedPreferencesUtil.remove(context, PAY_NO)
    }

}
