/*
 * Adds one payload of type T, read from the JSON key "data".
 */
package com.talnerix.taoke.mvp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CommonData<T> : BaseData() {
    @SerializedName("data")
    var data: T? = null
}
