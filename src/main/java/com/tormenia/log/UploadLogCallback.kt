/*
 * Reports a JSON upload's outcome on the main thread. It passes the body text for a 2xx status,
 * and otherwise a message naming the HTTP code, the I/O error or the read error.
 */
package com.tormenia.log

import com.tormenia.log.LogUtil.mainHandler
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class UploadLogCallback(
    private val res: (Boolean, String) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post { res(false, "请求失败: ${e.message}") }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read before posting because finally closes the response. A missing body
            // gives placeholder text instead of null.
            val msg = response.body?.string() ?: "空响应"
            mainHandler.post {
                if (response.isSuccessful) {
                    res(true, msg)
                } else {
                    res(false, "HTTP错误: ${response.code}")
                }
            }
        } catch (e: Exception) {
            mainHandler.post { res(false, "解析失败: ${e.message}") }
        } finally {
            response.close()
        }
    }
}
