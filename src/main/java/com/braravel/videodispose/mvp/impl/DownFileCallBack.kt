/*
 * Writes an HTTP response body to a file in a given folder and reports progress, success and error
 * through overridable hooks that do nothing by default. startDown does the blocking read and write
 * on the calling thread. It posts the progress, success and error calls to the main looper, so
 * subclasses can touch the UI from them.
 */
package com.braravel.videodispose.mvp.impl

import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Request
import okhttp3.Response

abstract class DownFileCallBack<T>(private val dirPath: String, var name: String? = null) {


    open fun start(item: T) {

    }

    open fun progress(progress: Float) {

    }

    open fun downSuc(file: File, item: T) {

    }

    open fun downError(item: T) {

    }


    fun startDown(item: T, request: Request, response: Response) {
        // The file name is the last segment of the URL path, e.g. /files/a.mp4 gives a.mp4; the
        // encoded path holds no query string.
        val filename = request.url().encodedPath()
            .substring(request.url().encodedPath().lastIndexOf("/") + 1, request.url().encodedPath().length)
        // A name given to the constructor wins; otherwise the URL name is stored in the field and
        // reused by later downloads through the same callback object.
        name = name ?: filename
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdir()
        }
        val file = File(dirPath, name)
        // An existing file with the same name is deleted, so the download replaces it.
        if (file.exists()) {
            file.delete()
        }
        var input: InputStream? = null
        val buf = ByteArray(2048)
        var len: Int
        var fos: FileOutputStream? = null
        try {
            // Progress is sum divided by total; total falls back to 1 only when there is no body.
            val total = response.body()?.contentLength() ?: 1L

            input = response.body()?.byteStream()
            // With no body stream, an error is posted and nothing is written.
            if (input == null) {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        downError(item)
                    }
                })
                return
            }
            fos = FileOutputStream(file)
            var sum = 0L
            // Copies in 2048-byte chunks until read returns -1 and posts progress after each
            // chunk, e.g. 4096 of 8192 bytes posts 0.5.
            do {
                len = input.read(buf)
                if (len != -1) {
                    sum += len
                    fos.write(buf, 0, len)
                    // Copied into a val so that each posted Runnable keeps this chunk's count
                    // rather than a later value of sum.
                    val finalSum = sum
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            progress(finalSum * 1.0f / total)
                        }
                    })
                    continue
                } else {
                    break
                }
            } while (true)
            fos.flush()
            // Success is posted only if the file still exists when the Runnable runs on the main
            // thread.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (file.exists()) {
                        downSuc(file, item)
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception while reading or writing becomes a posted downError for the same item.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    downError(item)
                }
            })
        } finally {
            // Runs on success, failure and the early return alike; close failures are ignored.
            try {
                response.body()?.close()
                input?.close()
                fos?.close()
            } catch (e: IOException) {

            }
        }
    }

}
