/*
 * Turns an okgo string response into a typed result. The body must be JSON with code, message and
 * data: code 0 sends data to onSuccess, converted according to the subclass's type argument, and
 * any other code goes to ResultController. The optional listener shows a loading hint when the
 * request starts and hides it when it finishes. Null responses, parse failures and missing object
 * data end in onError(String), which shows a toast unless overridden.
 */
package com.braravel.videodispose.mvp.impl

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.gcssloop.encrypt.symmetric.DESUtil
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.mvp.controller.ResultController
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.lang.reflect.ParameterizedType

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses must give M as a concrete type argument, because the response handler reads it back
 * from the generic superclass by reflection.
 */
abstract class JsonCallBack<M>(
    val context: Context,
    private val listener: BaseImpl? = null,
    val hintStr: String = "加载中..."
) : StringCallback() {

    // Decrypts the payload with DES; falls back to the raw string on failure
    private fun getDataDes(str: String): String {
        try {
            val des = DESUtil.des(str, "CHANGEME", 2)
            // An empty decryption result also falls back to the raw string.
            if (!TextUtils.isEmpty(des)) {
                return des
            }
        } catch (e: Exception) {

        }
        return str
    }

    /**
     * Generic message shown for null responses and for any exception during parsing.
     */
    private var errStr: String = "处理失败，请稍后再试"

    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
        super.onStart(request)
        listener?.showLoading(hintStr)
    }

    override fun onFinish() {
        super.onFinish()
        listener?.disLoading()
    }

    /**
     * okgo's own error handling runs only for a non-null response; the generic message is shown in
     * both cases.
     */
    override fun onError(response: Response<String>?) {
        if (response != null) {
            super.onError(response)
        }
        onError(errStr)
    }

    /**
     * Overridable sink for the messages this class produces; by default each one is shown as a
     * toast.
     */
    open fun onError(str: String) {
        ToastUtils.show(context, str)
    }

    override fun onSuccess(response: Response<String>?) {
        if (response == null) {
            // A null response is handled the same way as a transport error.
            onError(response)
            return
        }
        try {
            val json = JSONObject(response.body().toString())
            val code = json.getInt("code")
            val msg = json.getString("message")
            if (code == 0) {
                // If the direct superclass is not parameterized, e.g. for a subclass of a
                // subclass, this cast fails and the catch below reports the generic error.
                val type = javaClass.genericSuperclass as ParameterizedType
                // Int, String and Boolean are read directly from data; only other types go through
                // decryption and fastjson.
                if (type.actualTypeArguments[0] == Int::class.java) {
                    onSuccess(json.getInt("data") as M)
                } else if (type.actualTypeArguments[0] == String::class.java) {
                    // For String callbacks, null data becomes an empty string rather than an
                    // error.
                    if (!json.isNull("data")) {
                        onSuccess(json.getString("data") as M)
                    } else {
                        onSuccess("" as M)
                    }
                } else if (type.actualTypeArguments[0] == Boolean::class.java) {
                    onSuccess(json.getBoolean("data") as M)
                } else {
                    // For object types, data is read as a string, decrypted, and parsed by
                    // fastjson into the declared type; null data is reported as "数据异常".
                    if (!json.isNull("data")) {
                        val data = json.getString("data")
                        val desData = getDataDes(data)
                        val parseObject = JSON.parseObject<M>(desData, type.actualTypeArguments[0])
                        onSuccess(parseObject)
                    } else {
                        onError("数据异常")
                    }
                }
            } else {
                // Non-zero codes go to ResultController with the message and the raw data string,
                // or an empty string when data is null.
                ResultController(context, this).actionCode(
                    code,
                    msg,
                    if (!json.isNull("data")) json.getString("data") else ""
                )
            }
        } catch (e: Exception) {
            // Catches JSON parse errors, missing code or message fields, and exceptions thrown by
            // the subclass's onSuccess.
            onError(errStr)
        }
    }

    /**
     * Receives the converted data; a JSONException thrown here is caught by the response handler
     * and shown as the generic error.
     */
    @Throws(JSONException::class)
    abstract fun onSuccess(data: M?)
}
