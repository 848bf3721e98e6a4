/*
 * Holds the app's shared result codes and the stateless helpers in BaseUtil's companion object:
 * logging, dp conversion, grid cell sizing, image listing from Storage Access Framework tree URIs,
 * bitmap sizing, permission requests, avatar copying, Gson parsing, GMT+8 time helpers and
 * download checks. Image listing runs from getWallImg or the static getImgListByUrl into the
 * Context extension getImgListByUrl, which keeps the children that pass isImageName. The avatar
 * helpers share one file, user_avatar.jpg in the app's external files directory:
 * copyImageToExternalPrivateStorage writes it, getAvatarPath finds it and deleteOldAvatar removes
 * it. Background work starts on new IO coroutine scopes and hands results back on the main
 * dispatcher.
 */
package com.tormenia.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.documentfile.provider.DocumentFile
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.XXPermissions
import com.tormenia.utils.mmkv
import com.tormenia.utils.sizeKb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

const val SUCCESS_CODE = 200

// 系统错误
const val BASE_ERROR_CODE = 500

// 无法连接网络
const val NETWORK_ERROR_CODE = 404
const val NO_LOGIN_CODE=401

/**
 * 文件大小：字节数和保留两位小数的 MB 文本
 */
data class FileSize(val sizeInBytes: Long, val sizeInMb: String)

/**
 * BaseUtil has no instance members; every helper sits in the companion object, so callers reach
 * them as BaseUtil.name.
 */
class BaseUtil {

    companion object {

        /**
         * A shared Gson instance; fromJson below builds its own Gson on each call instead of using
         * this one.
         */
        val gson = Gson()

        /**
         * 达到这些次数时上报一次统计
         */
        val upCountList = listOf(10, 50, 100, 500, 1000, 5000, 10000)

        /**
         * Kotlin's toString on a null Any? gives "null", so a null message is logged as that text
         * instead of throwing.
         */
        fun log(msg: Any?, tag: TagType = TagType.DEFAULT) {
            Log.d(tag.tag, msg.toString())
        }

        fun log(msg: Any?, tag: String) {
            Log.d(tag, msg.toString())
        }

        /**
         * This extension can only be called where the companion's members are in scope, and it
         * logs under the TagType overload.
         */
        fun String.log(tag: TagType = TagType.DEFAULT) = log(this, tag)

        /**
         * Goes through the Float overload and truncates, e.g. 3 dp at density 2.625 gives 7.875f
         * and then 7 px.
         */
        fun dpToPx(dp: Int, context: Context): Int = dpToPx(dp.toFloat(), context).toInt()

        /**
         * For COMPLEX_UNIT_DIP, applyDimension multiplies dp by displayMetrics.density.
         */
        fun dpToPx(dp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

        /**
         * 三列网格的正方形格子：宽高都是屏幕宽度的三分之一
         */
        fun getItemWidth(context: Context, view: View): ViewGroup.LayoutParams {
            // Integer division drops the remainder: a 1080 or 1082 px wide screen both give 360 px
            // cells.
            val size = context.resources.displayMetrics.widthPixels / 3
            // When the view already has layout params, that same object is changed and returned;
            // only a view without params gets a new object, which the caller has to assign.
            return (view.layoutParams ?: ViewGroup.LayoutParams(size, size)).apply {
                width = size
                height = size
            }
        }

        /**
         * 删除页图片高度：与一列（列表）或三列（网格）的格子宽度相同
         */
        fun getItemHeight(context: Context, view: View): ViewGroup.LayoutParams {
            // In list mode the height is the full screen width, e.g. 1080 px on a 1080 px screen;
            // in grid mode it is 360 px. Width is left as it is on existing params, and new params
            // use MATCH_PARENT.
            val columns = if (mmkv.deleteListGrid) 1 else 3
            val height = context.resources.displayMetrics.widthPixels / columns
            return (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).apply {
                this.height = height
            }
        }

        /**
         * 文件夹（SAF 树）中的第一张图片，作为封面；没有时为 null
         */
        fun getFirstImg(context: Context, treeUri: Uri): Uri? =
            DocumentFile.fromTreeUri(context, treeUri)?.listFiles()
                ?.firstOrNull { it.isFile && it.name.isImageName() }
                ?.uri

        // Same JVM signature as the Context extension below, hence its own JVM name.
        @JvmName("getImgListOf")
        suspend fun getImgListByUrl(context: Context, url: String): List<String> = context.getImgListByUrl(url)

        /**
         * 阻塞地读取壁纸文件夹中的图片，在非主线程调用
         */
        fun getWallImg(context: Context, treeUrl: String): List<String> =
            runBlocking { context.getImgListByUrl(treeUrl) }

        /**
         * The qualified name selects the package-level function of the same name, which takes the
         * context as its last argument.
         */
        suspend fun moveFileByPathToTarget(context: Context, filePath: String, targetPath: String): Boolean =
            com.tormenia.base.moveFileByPathToTarget(filePath, targetPath, context)

        /**
         * 在后台设置壁纸，不等待结果
         */
        fun setWallpaperInBackground(context: Context) {
            // The scope is not stored, so the job cannot be cancelled from here and may outlive
            // the caller.
            CoroutineScope(Dispatchers.IO).launch {
                com.tormenia.base.setWallpaperInBackground(context, 1f)
            }
        }

        fun getFileSizeInMb(context: Context, uri: String): FileSize {
            // A null cursor, an empty cursor or any exception all give a size of 0 bytes.
            val bytes = try {
                context.contentResolver.query(Uri.parse(uri), arrayOf(OpenableColumns.SIZE), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L
            } catch (e: Exception) {
                0L
            }
            // For example, 5,242,880 bytes gives "5.00". String.format uses the default locale, so
            // some locales print a comma as the decimal separator.
            return FileSize(bytes, String.format("%.2f", bytes / 1024.0 / 1024.0))
        }

        /**
         * 图片按比例缩放到刚好放进屏幕时的宽高；读不出尺寸时为屏幕宽高
         */
        fun getScaledImageSize(context: Context, imgUrl: String): Pair<Int, Int> {
            val metrics = context.resources.displayMetrics
            // With inJustDecodeBounds, decodeStream reads only the header and fills outWidth and
            // outHeight without allocating pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            try {
                context.contentResolver.openInputStream(Uri.parse(imgUrl))?.use {
                    BitmapFactory.decodeStream(it, null, options)
                }
            } catch (e: Exception) {
                log(e.message)
            }
            // outWidth and outHeight stay at -1 when decoding fails or the stream cannot be
            // opened, so the screen size is returned instead.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return metrics.widthPixels to metrics.heightPixels
            }
            // The smaller ratio makes both sides fit. A 4000x3000 image on a 1080x2340 screen
            // gives 0.27 and becomes 1080x810. Small images are scaled up as well: 500x500 becomes
            // 1080x1080.
            val scale = minOf(
                metrics.widthPixels.toFloat() / options.outWidth,
                metrics.heightPixels.toFloat() / options.outHeight
            )
            return (options.outWidth * scale).toInt() to (options.outHeight * scale).toInt()
        }

        /**
         * 解码时的采样率：2 的幂，解码后的宽高仍不小于所需宽高
         */
        fun calculateInSampleSize(srcWidth: Int, srcHeight: Int, reqWidth: Int, reqHeight: Int): Int {
            var inSampleSize = 1
            // The sample size doubles only while the next power still leaves both sides at or
            // above the request. For 4000x3000 and a request of 1080x810, 2 gives 2000x1500, but 4
            // would give 1000, so the result is 2.
            while (srcWidth / (inSampleSize * 2) >= reqWidth && srcHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2
            }
            return inSampleSize
        }

        /**
         * 树 URI 的可读路径，如 content://…/tree/primary%3APictures%2FWall → Pictures/Wall
         */
        fun prettyPath(url: String): String = Uri.decode(url).substringAfterLast(':')

        /**
         * 保存的 "HH:mmHH:mm" 显示为 "HH:mm-HH:mm"
         */
        fun getWallDefaultTime(time: String): String =
            if (time.length == 10) "${time.substring(0, 5)}-${time.substring(5)}" else time

        /**
         * 申请权限：全部授予时 onSuccess，否则 onFailure(是否被永久拒绝)
         */
        fun requestPermission(
            context: Context,
            permission: String,
            onSuccess: () -> Unit,
            onFailure: (Boolean) -> Unit
        ) {
            // Only one permission is requested, and the result comes back asynchronously through
            // the callback object.
            XXPermissions.with(context).permission(permission).request(RequestPermissionCallback(onSuccess, onFailure))
        }

        /**
         * 拷贝头像到应用私有目录
         */
        fun copyImageToExternalPrivateStorage(
            context: Context,
            uri: Uri,
            onCopied: (String) -> Unit
        ) {
            // On every exit path onCopied is called on the main dispatcher: with the file path on
            // success, or with "" when there is no external directory, the decode fails or an
            // exception is thrown.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // 1. 获取 App 专属外部存储目录（无需 SDCard 权限）
                    val externalDir = context.getExternalFilesDir(null)
                    if (externalDir == null) {
                        withContext(Dispatchers.Main) { onCopied("") }
                        return@launch
                    }
                    // The file name is fixed, so each copy overwrites the previous avatar;
                    // getAvatarPath and deleteOldAvatar use the same name.
                    val avatarFile = File(externalDir, "user_avatar.jpg")

                    // 2. 跨线程解码图片
                    val bitmap = withContext(Dispatchers.IO) {
                        try {
                            // submit().get() blocks until Glide has decoded the bitmap, which is
                            // why it runs on an IO dispatcher.
                            Glide.with(context)
                                .asBitmap()
                                .load(uri)
                                .submit()
                                .get()
                        } catch (e: Exception) {
                            null
                        }
                    }

                    if (bitmap == null) {
                        withContext(Dispatchers.Main) { onCopied("") }
                        return@launch
                    }

                    // 3. 获取原始文件大小，决定压缩质量
                    val originalSize = try {
                        context.contentResolver.openInputStream(uri)?.use {
                            // The size is in KB, read to the stream's end. If the stream can't be
                            // opened or throws, it falls back to 0, which keeps quality at 90.
                            it.sizeKb()
                        } ?: 0
                    } catch (e: Exception) { 0 }

                    // The sizes here are in KB, so 1536 means 1.5 MB.
                    val maxSize = 1536 // 可调整
                    var quality = 90

                    if (originalSize > maxSize) {
                        // Quality is scaled by how far the original exceeds the limit. A 3072 KB
                        // original gives 1536/3072×100 = 50. A 10000 KB original gives 15, which
                        // is raised to 30.
                        quality = (maxSize.toFloat() / originalSize * 100).toInt().coerceIn(30, 90)
                    }

                    // 4. 压缩直到低于最大值（质量降到 30 时停止，不再按 30 重新压缩）
                    val stream = ByteArrayOutputStream()
                    var imageBytes: ByteArray

                    do {
                        // Without the reset, each pass would append to the previous pass's bytes.
                        stream.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                        imageBytes = stream.toByteArray()
                        // Integer division rounds down, so 1,573,887 bytes counts as 1536 KB and
                        // is not over the limit.
                        if (imageBytes.size / 1024 > maxSize && quality > 30) {
                            quality -= 10
                        }
                    } while (imageBytes.size / 1024 > maxSize && quality > 30)

                    // 5. 写入文件
                    FileOutputStream(avatarFile).use { it.write(imageBytes) }

                    withContext(Dispatchers.Main) {
                        onCopied(avatarFile.absolutePath)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        onCopied("")
                    }
                }
            }
        }

        /**
         * Because T is reified, the anonymous TypeToken subclass keeps the full generic type, e.g.
         * List<Foo>, which erasure would otherwise lose.
         */
        inline fun <reified T> fromJson(json: String): T {
            val type = object : TypeToken<T>() {}.type
            return Gson().fromJson(json, type)
        }

        @JvmStatic
        fun getAvatarPath(context: Context): String? {
            // Returns null both when external storage is unavailable and when no avatar has been
            // saved.
            val externalDir = context.getExternalFilesDir(null) ?: return null
            val avatarFile = File(externalDir, "user_avatar.jpg")
            return if (avatarFile.exists()) avatarFile.absolutePath else null
        }

        @JvmStatic
        fun deleteOldAvatar(context: Context) {
            // The result of delete is not checked, so a failed delete goes unnoticed.
            val externalDir = context.getExternalFilesDir(null) ?: return
            val oldFile = File(externalDir, "user_avatar.jpg")
            if (oldFile.exists()) {
                oldFile.delete()
            }
        }

        /**
         * Lists direct children only, because listFiles does not recurse, and returns their
         * content URI strings. A tree that cannot be opened gives an empty list.
         */
        suspend fun Context.getImgListByUrl(url: String): List<String> = withContext(Dispatchers.IO) {
            val tree = DocumentFile.fromTreeUri(this@getImgListByUrl, Uri.parse(url))
                ?: return@withContext emptyList()
            tree.listFiles()
                .filter { it.isFile && it.name.isImageName() }
                .map { it.uri.toString() }
        }

        /**
         * Only the receiver is lowercased, so "PHOTO.JPG" matches "jpg", but the extensions passed
         * in must already be lowercase to match.
         */
        fun String.endsWithAny(vararg exts: String): Boolean =
            exts.any { this.lowercase().endsWith(it) }

        /** The image files the app lists: by extension, as getImgListByUrl has always filtered them. */
        fun String?.isImageName(): Boolean = this?.endsWithAny("jpg", "jpeg", "png", "webp", "gif") == true

        @JvmStatic
        fun isTimestampInCurrentWeek(timestampInSeconds: Long): Boolean {
            val zoneId = ZoneId.of("Asia/Shanghai")

            // 获取当前东八区时间
            val now = ZonedDateTime.now(zoneId)

            // 计算本周一和下周一的零点
            val lastMonday = now.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .withHour(0).withMinute(0).withSecond(0).withNano(0)

            // previousOrSame keeps today when today is Monday, while next always moves forward, so
            // the window is always seven days. On a Wednesday it runs from the Monday two days
            // earlier to the following Monday.
            val nextMonday = now.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                .withHour(0).withMinute(0).withSecond(0).withNano(0)

            // 转成时间戳（秒）
            val startOfWeek = lastMonday.toEpochSecond()
            // The end is exclusive: a timestamp at exactly next Monday 00:00 returns false.
            val endOfWeek = nextMonday.toEpochSecond()

            // 判断时间戳是否在本周一 00:00:00 到下周一 00:00:00 之间（下周一零点已属下周）
            return timestampInSeconds in startOfWeek until endOfWeek
        }

        @JvmStatic
        fun formatSingaporeTime(timestampInMillis: Long): String {
            // The output is always in UTC+8, whatever the device zone. For example, 0 ms formats
            // as "1970-01-01 08:00:00".
            val zoneId = ZoneId.of("Asia/Shanghai")  // 东八区
            val instant = Instant.ofEpochMilli(timestampInMillis)  // 转换为 Instant 类型
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zoneId)  // 格式化

            return formatter.format(instant)
        }

        // 针对 Long 类型的扩展函数
        @JvmStatic
        fun Long.gmt8ToLocal(): Long {
            // The Long is a GMT+8 time in millis: eight hours are taken off for the instant, then
            // the default zone's offset at that instant is added, daylight saving included.
            val utcMillis = this - 8 * 60 * 60 * 1000L
            // For example, with the device in UTC+9, a value meaning 12:00 in GMT+8 comes back as
            // the millis for 13:00.
            return utcMillis + TimeZone.getDefault().getOffset(utcMillis)
        }

        // 针对 String 类型的扩展函数
        @JvmStatic
        fun String.gmt8ToLocal(): Long {
            // Empty or non-numeric text gives 0 instead of throwing.
            return toLongOrNull()?.gmt8ToLocal() ?: 0L
        }

        @JvmStatic
        fun needsDownload(url: String?, savePath: String?): Boolean {
            if (savePath == null) {
                return true // 本地路径不存在，需要下载
            }

            val file = File(savePath)
            if (!file.exists()) {
                return true // 本地文件不存在，需要下载
            }

            return false
        }

        /**
         * Network I/O runs on the caller's thread. On Android's main thread this throws, and the
         * catch returns 0.
         */
        fun getRemoteLastModifiedTime(url: String?): Long {
            try {
                val uri = URI(url)
                val connection = uri.toURL().openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                // HttpURLConnection.lastModified reads the Last-Modified header as epoch millis,
                // and gives 0 when the header is absent.
                return connection.lastModified // 获取远程资源的最后修改时间
            } catch (e: Exception) {
                e.printStackTrace()
                // A null url throws inside URI(...) and also ends up here, returning 0.
                return 0 // 如果无法获取远程时间，返回 0
            }
        }
    }
}
