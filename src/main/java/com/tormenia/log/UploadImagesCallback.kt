/*
 * Turns the image upload reply into the caller's list of image URLs, always delivered on the main
 * thread. A transport failure, a non-2xx status, a server code other than SUCCESS_CODE, null data
 * or an unparseable body each lead to res(false, empty list). Each path calls res exactly once.
 */
package com.tormenia.log

import com.tormenia.base.BaseUtil
import com.tormenia.base.SUCCESS_CODE
import com.tormenia.base.TagType
import com.tormenia.log.LogUtil.BaseResponse
import com.tormenia.log.LogUtil.mainHandler
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class UploadImagesCallback(
    private val res: (Boolean, List<String>) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post {
            res(false, listOf())
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read into a string here, on the OkHttp thread. The finally block closes
            // the response, and the posted code may run after that.
            val jsonData = response.body?.string() ?: ""
            mainHandler.post {
                if (response.isSuccessful) {
                    try {
                        val baseResponse =
                            BaseUtil.gson.fromJson(jsonData, BaseResponse::class.java)
                        if (baseResponse.code == SUCCESS_CODE && baseResponse.data != null) {
                            // data is serialized again and parsed with ListTypeToken so Gson keeps
                            // the List<String> element type; for example, a payload of ["a.jpg"]
                            // gives a one-item list.
                            val listType = ListTypeToken().type
                            val imageUrls: List<String> =
                                BaseUtil.gson.fromJson(
                                    BaseUtil.gson.toJson(baseResponse.data),
                                    listType
                                )
                            res(true, imageUrls)
                        } else {
                            res(false, listOf())
                        }
                    } catch (e: Exception) {
                        BaseUtil.log(
                            "解析图片上传响应失败: ${e.message}",
                            TagType.UP_LOG
                        )
                        res(false, listOf())
                    }
                } else {
                    res(false, listOf())
                }
            }
        } catch (e: Exception) {
            mainHandler.post {
                res(false, listOf())
            }
        } finally {
            response.close()
        }
    }
}
