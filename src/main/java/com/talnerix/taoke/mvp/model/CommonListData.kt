/*
 * Adds a payload read from the JSON key "data" as an ArrayList of T.
 */
package com.talnerix.taoke.mvp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CommonListData<T> : BaseData() {
    @SerializedName("data")
    var data: ArrayList<T>? = null
}
