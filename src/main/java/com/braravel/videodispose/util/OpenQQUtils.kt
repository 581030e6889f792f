/*
 * Tells whether the QQ, TIM or WeChat packages are installed, and opens QQ pages by sending their
 * URI schemes in an ACTION_VIEW intent.
 */
package com.braravel.videodispose.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager

object OpenQQUtils {
    /**
     * True when either of the two QQ packages is installed.
     */
    fun isQQClientAvailable(context: Context): Boolean =
        isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim")

    fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    /** Opens a QQ chat with this number. */
    fun openQQ(context: Context, qq: String) {
        open(context, "mqqwpa://im/chat?chat_type=wpa&uin=$qq")
    }

    /** Opens QQ's page for joining the group with this key. */
    fun openQQZone(context: Context, groupKey: String) {
        open(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$groupKey")
    }

    private fun open(context: Context, uri: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it; when no app handles the
        // scheme, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which gives
     * false here.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
