/*
 * Shared status fields for Gson-parsed responses; the JSON key "message" fills msg.
 */
package com.talnerix.taoke.mvp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseData {
    @SerializedName("code")
    var code = 0

    @SerializedName("message")
    var msg = ""

    @SerializedName("success")
    var success = false
}
