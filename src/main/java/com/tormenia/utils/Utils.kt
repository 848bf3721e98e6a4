/*
 * Builds relative-time labels, copies picked image Uris into an app-specific temp_images folder,
 * clears that folder, reads display names and picks a RecyclerView layout. For each Uri,
 * copyImagesToTempFolder starts an async task on the IO dispatcher and measures the stream with
 * sizeKb. Images over the limit are compressed by compressAndSaveImage and the rest are copied
 * byte for byte. A failed task yields null and is filtered out. Files are named by list index, so
 * a later call overwrites earlier files, and deleteTempImagesFolder clears the same folder.
 */
package com.tormenia.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tormenia.base.BaseUtil.Companion.log
import com.ralterix.echo.EchoDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 时间字符串转换指定格式
 */
fun getTimeDifference(timeString: String): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val dateTime = sdf.parse(timeString) ?: return ""
    val currentTime = Date()
    // A time in the future gives a negative diff, so every check below passes at the first branch
    // and yields 刚刚.
    val diff = currentTime.time - dateTime.time
    val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
    val hours = TimeUnit.MILLISECONDS.toHours(diff)
    val days = TimeUnit.MILLISECONDS.toDays(diff)

    // Each unit is truncated, so the first matching branch wins. For example, 90 minutes gives
    // 1小时前, exactly one day gives 昨天, 10 days gives 1周前 (10/7), and 45 days gives 1个月前 (45/30).
    return when {
        seconds < 60 -> "刚刚"
        minutes < 60 -> "${minutes}分钟前"
        hours < 24 -> "${hours}小时前"
        days == 1L -> "昨天"
        days < 7 -> "${days}天前"
        days < 30 -> "${days / 7}周前"
        days < 365 -> "${days / 30}个月前"
        else -> "${days / 365}年前"
    }
}

/**
 * 将图片复制到临时文件夹下
 */
suspend fun copyImagesToTempFolder(
    context: Context,
    uriList: List<Uri>,
    maxSizeKb: Int = 1024, // 1MB
): List<String> = withContext(Dispatchers.IO) {
    // When external storage is unavailable, no Uri is processed and an empty list is returned.
    val externalDir = context.getExternalFilesDir("temp_images") ?: return@withContext ArrayList()

    // 确保目录存在
    if (!externalDir.exists()) {
        externalDir.mkdirs()
    }

    // 使用并发处理多个 URI
    val deferredResults = uriList.mapIndexed { index, uri ->
        async {
            // Names depend only on the index, so files from a previous call with the same index
            // are overwritten.
            val targetFile = File(externalDir, "temp_image_${index}.jpg")

            try {
                // 首先检查文件大小
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val fileSizeKb = inputStream.sizeKb()

                    // sizeKb reads this stream to its end, so the copy branch opens a second
                    // stream. Sizes are truncated to whole KB, so 1024.9 KB counts as 1024 and is
                    // copied as is.
                    if (fileSizeKb > maxSizeKb) {
                        // 需要压缩，使用 Glide 加载原图并压缩
                        compressAndSaveImage(context, uri, targetFile, maxSizeKb, fileSizeKb)
                    } else {
                        // 不需要压缩，直接复制
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(targetFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }

                targetFile.absolutePath
            } catch (e: Exception) {
                // This also catches exceptions rethrown by compressAndSaveImage, and the null is
                // dropped by filterNotNull.
                e.message?.log()
                null
            }
        }
    }

    // 等待所有任务完成并过滤掉 null 结果
    deferredResults.awaitAll().filterNotNull()
}

/**
 * 使用 Glide 压缩图片并保存
 */
private fun compressAndSaveImage(context: Context, uri: Uri, targetFile: File, maxSizeKb: Int, originalSizeKb: Int) {
    try {
        // submit().get() blocks until Glide decodes the image, which is why this runs inside the
        // IO-dispatched async task.
        val bitmap = Glide.with(context)
            .asBitmap()
            .load(uri)
            .submit()
            .get()

        // 计算目标压缩质量（原始大小由调用方读出，不再读第二遍）
        // With maxSizeKb 1024 and a 4096 KB original, quality is 25. It is clamped to 10..100 and
        // falls back to 80 when the size reads as zero.
        val quality = if (originalSizeKb > 0) {
            // 根据原图大小动态计算压缩质量
            ((maxSizeKb.toFloat() / originalSizeKb.toFloat()) * 100)
                .toInt()
                .coerceIn(10, 100)
        } else {
            80
        }

        // 将 Bitmap 压缩并保存
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality is estimated from the size ratio, and the encoded output is not checked against
        // maxSizeKb afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)

        // The whole encoded JPEG is held in memory before it is written.
        FileOutputStream(targetFile).use { output ->
            output.write(byteArrayOutputStream.toByteArray())
        }
    } catch (e: Exception) {
        // The caller then drops this image instead of handing on a missing or stale file.
        e.message?.log()
        throw e
    }
}

/**
 * The stream's size in KB, read to its end: available() only tells what can be read without
 * blocking, which a content provider's stream may give as 0.
 */
internal fun InputStream.sizeKb(): Int =
    ByteArray(8192).let { buffer -> generateSequence { read(buffer).takeIf { it >= 0 } }.sumOf { it.toLong() } / 1024 }.toInt()

// 删除临时文件夹及其所有内容
fun deleteTempImagesFolder(context: Context) {
    val externalDir = context.getExternalFilesDir("temp_images")
    if (externalDir != null && externalDir.exists()) {
        // Only direct children are removed, which matches the flat layout written by the copy. The
        // folder delete succeeds only once it is empty.
        externalDir.listFiles()?.forEach { it.delete() }
        externalDir.delete()
    }
}

/**
 * 展示弹窗
 * @param title
 * @param message
 */
fun Context.showDialog(
    title: String,
    message: String,
    onYes: () -> Unit = {},
) {
    // onYes runs only when the dialog's confirm action fires.
    EchoDialog.showConfirm(this, title, message, onConfirm = onYes)
}

/**
 * 获取原始文件名称
 * @param context
 * @param uri
 * @param length 文件名允许保留的数量，默认30个字符
 */
fun getOriginalFileName(
    context: Context,
    uri: Uri, length: Int = 30,
): String? {
    // Only DISPLAY_NAME is requested, which is the single column read below.
    val cursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME),
        null,
        null, null)
    cursor?.use {
        if (it.moveToFirst()) {
            val displayName =
                it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
            // A name without a dot is kept whole, and "a.b.jpg" becomes "a.b".
            val originalFileName = displayName.substringBeforeLast(".", displayName)
            // Trimming keeps the end of the name, so a 40-character name keeps its last 30
            // characters.
            return if (originalFileName.length > length) originalFileName.takeLast(length)
            else originalFileName
        }
    }
    // Null is returned when the query gives no cursor or no rows.
    return null
}

/**
 * 根据配置文件 动态获取 LayoutManager
 */
fun Context.getLayoutManager(): RecyclerView.LayoutManager = if (mmkv.deleteListGrid) {
    // When mmkv.deleteListGrid is true a single-column list is used; otherwise a three-column grid
    // is used.
    LinearLayoutManager(this)
}else{
    GridLayoutManager(this, 3)
}
