/*
 * Sends events, crash reports and user feedback as JSON POSTs to a server whose base URL is read
 * on each request, and stores device and app details once per install. init fills the stored
 * fields and, on a first install, queues an Install event. The up* and upload* methods serialize
 * their data with BaseUtil.gson and send it through uploadLog. Feedback with images first sends
 * the files through uploadImages and then puts the returned URLs into the feedback. Every network
 * result reaches its caller's callback on the main thread through mainHandler.
 */
package com.tormenia.log

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.device.compat.DeviceMarketName
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.utils.mmkv
import java.io.File
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object LogUtil {
    /**
     * The system property tormenia.logServer points the uploads elsewhere, e.g. at the log server
     * in stubs/ (http://127.0.0.1:8765/api/); it is read at every request.
     */
    val BASE_URL: String get() = System.getProperty("tormenia.logServer") ?: "https://api-host.example/api/"

    /**
     * All uploads share this one client. It speaks only HTTP/1.1 and logs the start of each call,
     * the TLS handshake stages and call failures under the tag TLS, without changing any request.
     */
    private val client = OkHttpClient.Builder()
        .protocols(listOf(Protocol.HTTP_1_1)) // 强制使用 HTTP/1.1
        .eventListener(object : EventListener() {
            override fun callStart(call: Call) {
                Log.d("TLS", "Call started: ${call.request().url}")
            }

            override fun secureConnectStart(call: Call) {
                Log.d("TLS", "Secure connect start")
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                Log.d("TLS", "Secure connect end: $handshake")
            }

            override fun callFailed(call: Call, ioe: IOException) {
                Log.e("TLS", "Call failed", ioe)
            }
        })
        .build()

    /**
     * Bound to the main looper. Both callback classes and the early return in uploadImages post
     * results through it, so res callbacks run on the main thread and never on the OkHttp thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each stored field is written only when it is blank, so later calls leave the fields
     * unchanged.
     */
    fun init(context: Context) {
        getBaseInfo(context)
    }

    /**
     * Envelope of the server reply that UploadImagesCallback parses. data is typed Any?, so Gson
     * yields generic maps or lists, and these are serialized again before the typed parse.
     */
    internal data class BaseResponse(
        val code: Int,
        val msg: String?,
        val data: Any?
    )

    /**
     * eventValue holds the caller's class and line from getCallLocation, for example "MainActivity
     * 42". The upload runs without the caller waiting for a result.
     */
    fun upBaseError(errorMessage: String) {
        val data = LogData(
            eventName = "BaseError",
            eventValue = getCallLocation(),
            eventInfo = errorMessage
        )
        val json = BaseUtil.gson.toJson(data)
        upLog(json, "event")
    }

    private fun getCallLocation(): String {
        val stackTrace = Thread.currentThread().stackTrace
        // 跳过前几层调用栈（至少4个）
        for (i in 4 until stackTrace.size) {
            val element = stackTrace[i]
            val className = element.className

            // 过滤掉框架内部代码
            if (!className.contains("LogUtil") &&
                !className.contains("BaseUtil") &&
                !className.contains("kotlin") &&
                !className.contains("java.lang") &&
                !className.contains("Thread")) {
                return "${className.substringAfterLast('.')} ${element.lineNumber}"
            }
        }
        return "Unknown 0"
    }

    fun upBaseLog(eventName: String, eventValue: String) {
        val data = LogData(eventName = eventName, eventValue = eventValue)
        val json = BaseUtil.gson.toJson(data)
        upLog(json, "event")
    }

    fun upInfoLog(eventName: String, eventValue: String, eventInfo: String) {
        val data = LogData(eventName = eventName, eventValue = eventValue, eventInfo = eventInfo)
        val json = BaseUtil.gson.toJson(data)
        upLog(json, "event")
    }

    /**
     * The result only goes to the local log, so callers get no success signal and nothing is
     * retried.
     */
    fun upLog(msg: String, url: String) {
        uploadLog(msg, url = url) { success, response ->
            if (success) {
                BaseUtil.log("日志上传成功:$response", TagType.UP_LOG)
            } else {
                BaseUtil.log("日志上传失败:$response", TagType.UP_LOG)
            }
        }
    }

    /**
     * There are three paths. With no images, the feedback is sent directly. Otherwise the images
     * go up first, and their URLs are added only when that upload succeeded with a non-empty list.
     * res reports only the feedback POST, never the image upload.
     */
    fun uploadFeedback(
        feedbackData: FeedbackData,
        imagePaths: List<String>? = null,
        res: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        if (imagePaths.isNullOrEmpty()) {
            val logData = BaseUtil.gson.toJson(feedbackData)
            uploadLog(logData, "feedback") { success, msg ->
                res(success, msg)
            }
        } else {
            uploadImages(imagePaths) { success, imageUrls ->
                if (success && imageUrls.isNotEmpty()) {
                    // images holds the URL list as a JSON array string, e.g. ["a.jpg","b.jpg"].
                    val newFeedback = feedbackData.copy(images = BaseUtil.gson.toJson(imageUrls))
                    val logData = BaseUtil.gson.toJson(newFeedback)
                    uploadLog(logData, "feedback") { success, msg ->
                        res(success, msg)
                    }
                } else {
                    // A failed or empty image upload still sends the feedback, just without images.
                    val logData = BaseUtil.gson.toJson(feedbackData)
                    uploadLog(logData, "feedback") { success, msg ->
                        res(success, msg)
                    }
                }
            }
        }
    }

    /**
     * Logs the outcome locally, then passes the same flag and message to res on the main thread.
     */
    fun uploadCrash(
        crashData: CrashData,
        res: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        val logData = BaseUtil.gson.toJson(crashData)
        uploadLog(logData, "crash") { success, msg ->
            if (success) {
                BaseUtil.log("崩溃日志上传成功:$msg", TagType.UP_LOG)
            } else {
                BaseUtil.log("崩溃日志上传失败:$msg", TagType.UP_LOG)
            }
            res(success, msg)
        }
    }

    /**
     * res receives the server's URL list, or false with an empty list. UploadImagesCallback
     * delivers it on the main thread.
     */
    private fun uploadImages(imagePaths: List<String>, res: (Boolean, List<String>) -> Unit) {
        // MultipartBody.Builder.build() throws when no part was added, so with no file left the
        // upload fails like any other and the feedback goes up without images.
        if (imagePaths.none { File(it).exists() }) {
            mainHandler.post { res(false, listOf()) }
            return
        }
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // Missing files are dropped silently.
            imagePaths.forEach { path ->
                val file = File(path)
                if (file.exists()) {
                    val mediaType = "image/*".toMediaTypeOrNull()
                    val body = file.asRequestBody(mediaType)
                    addFormDataPart("files", file.name, body)
                }
            }
        }.build()

        val request = Request.Builder()
            .url("${BASE_URL}file/uploadList")
            .post(requestBody)
            .build()

        client.newCall(request).enqueue(UploadImagesCallback(res))
    }

    /**
     * The endpoint is built by plain concatenation, so BASE_URL must end with a slash and url must
     * not start with one; for example, "crash" gives BASE_URL followed by crash.
     */
    fun uploadLog(
        json: String,
        url: String,
        res: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        val mediaType = "application/json; charset=utf-8".toMediaType()

        val requestBody = json.toRequestBody(mediaType)
        val request = Request.Builder()
            .url("$BASE_URL$url")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"
            )
            .post(requestBody)
            .build()
        // enqueue returns at once. The response is handled on an OkHttp thread, and
        // UploadLogCallback posts res to the main thread.
        client.newCall(request).enqueue(UploadLogCallback(res))
    }

    /**
     * current is the value currently stored. getter runs only when that value is blank, so
     * each field is written once and kept across launches.
     */
    private fun putIfBlank(current: String, setter: (String) -> Unit, getter: () -> String) {
        if (current.isBlank()) {
            setter(getter())
        }
    }

    private fun getBaseInfo(context: Context) {
        putIfBlank(mmkv.androidId, { mmkv.androidId = it }) {
            DeviceIdentifier.getAndroidID(context)
        }
        putIfBlank(mmkv.OAID, { mmkv.OAID = it }) {
            DeviceIdentifier.getOAID(context)
        }
        // A random UUID is stored the first time, so userId stays the same across launches until
        // the stored value is cleared.
        putIfBlank(mmkv.userId, { mmkv.userId = it }) {
            UUID.randomUUID().toString()
        }

        // A failure to read the package info is swallowed so the remaining fields are still
        // filled. pkgName and versionCode then stay blank and are tried again on the next init.
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            putIfBlank(mmkv.pkgName, { mmkv.pkgName = it }) {
                packageInfo.packageName
            }
            putIfBlank(mmkv.versionCode, { mmkv.versionCode = it }) {
                // longVersionCode exists from API 28 on, and older devices use the deprecated int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toString()
                }
            }
        } catch (e: Throwable) {
        }
        putIfBlank(mmkv.phoneName, { mmkv.phoneName = it }) {
            DeviceMarketName.getMarketName(context)
        }
        putIfBlank(mmkv.sdkCode, { mmkv.sdkCode = it }) {
            Build.VERSION.SDK_INT.toString()
        }
        // Written once, so it keeps the time of the first init, in milliseconds since the epoch.
        putIfBlank(mmkv.installTime, { mmkv.installTime = it }) {
            System.currentTimeMillis().toString()
        }
        // The flag is cleared as soon as the event is queued, not after it succeeds, so later
        // inits do not queue it again.
        if (mmkv.isInstall) {
            upBaseLog("Install", "首次安装")
            mmkv.isInstall = false
        }
    }
}
