/*
 * Sets the device wallpaper from the image location stored in mmkv.wallImgUrl, sized to the screen
 * scaled by zoom. The image is opened twice: a bounds-only pass gives its dimensions, which pick a
 * sample size, and a second pass decodes pixels once at that size in RGB_565. If the result still
 * exceeds the target box it is shrunk once more, then handed to WallpaperManager. bitmapToRecycle
 * lets the outer handlers free the decoded bitmap on cancellation or error, while early returns
 * just log and stop.
 */
package com.tormenia.base

import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.scale
import com.tormenia.utils.mmkv
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.CancellationException

/**
 * 后台线程中设置壁纸
 * 优化点：
 * 1. 使用 RGB_565 减少内存占用
 * 2. 根据目标大小和屏幕尺寸查找最优缩放比例
 * 3. 解码阶段直接使用 inSampleSize 和 inPreferredConfig，一步到位
 * 4. 收集性能指标
 */
suspend fun setWallpaperInBackground(context: Context, zoom: Float) {
    val totalStartTime = System.currentTimeMillis()
    var bitmapToRecycle: Bitmap? = null
    try {
        // A blank URL returns before any display lookup or stream is opened.
        val wallImgUrl = mmkv.wallImgUrl
        if (wallImgUrl.isBlank()) {
            BaseUtil.log("壁纸URL为空，跳过设置")
            return
        }
        val uri = Uri.parse(wallImgUrl)

        // 获取屏幕尺寸
        val metrics = context.resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        // 目标大小：缩放后稍大一点，避免二次缩放
        val maxWidth = (screenWidth * zoom * 1.2f).toInt().coerceAtMost(1920)
        val maxHeight = (screenHeight * zoom * 1.2f).toInt().coerceAtMost(1920)
        // 第一步：只读取图片尺寸，不解码像素（性能优化关键）
        val optionsBounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        
        // Content URIs go through the ContentResolver, file URIs and bare paths with no scheme are
        // opened as files, and any other scheme yields null; a missing file throws into the outer
        // Exception handler.
        val inputStreamForBounds: InputStream? = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                context.contentResolver.openInputStream(uri)
            }
            ContentResolver.SCHEME_FILE, null, "" -> {
                // file: URI（File.toURI() 只有一个斜杠）或无 scheme 的路径，取其路径后按文件打开
                val file = File(uri.path ?: wallImgUrl)
                FileInputStream(file)
            }
            else -> null
        }
        val inputStream = inputStreamForBounds ?: run {
            BaseUtil.log("无法打开图片：$wallImgUrl")
            return
        }

        // 先读取图片尺寸
        inputStream.use { stream ->
            BitmapFactory.decodeStream(stream, null, optionsBounds)
        }

        val originalWidth = optionsBounds.outWidth
        val originalHeight = optionsBounds.outHeight
        // A bounds-only decode fills outWidth and outHeight without a bitmap, and unreadable data
        // leaves them non-positive.
        if (originalWidth <= 0 || originalHeight <= 0) {
            BaseUtil.log("图片尺寸无效：${originalWidth}x${originalHeight}")
            return
        }

        // 第二步：计算最优的 inSampleSize（简化计算，性能更好）
        // 对于超大图片（如 8000x8000），使用更激进的采样策略
        var sampleSize = BaseUtil.calculateInSampleSize(
            originalWidth, originalHeight,
            maxWidth, maxHeight
        )
        
        // 对于超大图片，确保采样率足够大，避免解码出太大的 bitmap
        // 如果计算出的 sampleSize 太小（< 8），且图片很大，则使用更大的采样率
        if (sampleSize < 8 && (originalWidth > maxWidth * 2 || originalHeight > maxHeight * 2)) {
            // 对于超大图片，逐步加大采样率，确保解码后的尺寸合理
            var calculatedSize = sampleSize
            // This only runs when the first size is under 8 and the image exceeds twice the box on
            // a side; it doubles while a sampled side, using integer division, is over 1.5 times
            // its limit, stopping at 8 or more, e.g. 8000x8000 against 1296x1920 from 2: 4000 >
            // 1944 gives 4, 2000 > 1944 gives 8.
            while (calculatedSize < 8 && 
                   (originalWidth / calculatedSize > maxWidth * 1.5f || 
                    originalHeight / calculatedSize > maxHeight * 1.5f)) {
                calculatedSize *= 2
            }
            sampleSize = calculatedSize.coerceAtMost(16) // 最大采样率为 16
        }

        // 第三步：以目标尺寸解码图片（inSampleSize 一步到位，无中间大图）
        val optionsDecode = BitmapFactory.Options().apply {
            // BitmapFactory rounds inSampleSize down to a power of two, so the expected size
            // logged below is only an estimate.
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.RGB_565 // 减少 50% 内存
            inScaled = false // 禁用自动缩放，避免额外开销
            inDither = false // 禁用抖动，提升性能
        }

        // 预计算解码后的尺寸，用于日志
        val imageWidthAfterSample = originalWidth / sampleSize
        val imageHeightAfterSample = originalHeight / sampleSize
        BaseUtil.log("[Wallpaper] 采样率: $sampleSize, 原始: ${originalWidth}x${originalHeight}, " +
                "预期解码后: ${imageWidthAfterSample}x${imageHeightAfterSample}, 目标: ${maxWidth}x${maxHeight}")

        val decodeStartTime = System.currentTimeMillis()
        
        // 再次读取图片进行解码（第一次读取的流已关闭）
        val decodedBitmap: Bitmap? = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    BitmapFactory.decodeStream(stream, null, optionsDecode)
                }
            }
            ContentResolver.SCHEME_FILE, null, "" -> {
                // file: URI 或无 scheme 的路径，取其路径后直接按文件解码
                BitmapFactory.decodeFile(uri.path ?: wallImgUrl, optionsDecode)
            }
            else -> null
        }
        
        val originalBitmap = decodedBitmap ?: run {
            BaseUtil.log("图片解码失败")
            return
        }
        // From here the outer handlers can recycle this bitmap if anything throws.
        bitmapToRecycle = originalBitmap // 标记需要回收的 bitmap
        val decodeTime = System.currentTimeMillis() - decodeStartTime
        // Integer division truncates, so a bitmap under 1 MB logs as 0.
        val decodedSize = originalBitmap.byteCount / 1024 / 1024 // MB
        BaseUtil.log("[Wallpaper] 图片解码耗时: ${decodeTime}ms, 尺寸: ${originalBitmap.width}x${originalBitmap.height}, 内存: ${decodedSize}MB")

        // 第四步：如果仍然稍大于目标尺寸，可做一次轻量缩放
        val finalBitmap = if (originalBitmap.width > maxWidth || originalBitmap.height > maxHeight) {
            val scaleW = maxWidth.toFloat() / originalBitmap.width
            val scaleH = maxHeight.toFloat() / originalBitmap.height
            val scale = minOf(scaleW, scaleH)
            val targetWidth = (originalBitmap.width * scale).toInt().coerceAtLeast(1).coerceAtMost(maxWidth)
            val targetHeight = (originalBitmap.height * scale).toInt().coerceAtLeast(1).coerceAtMost(maxHeight)

            val scaleStartTime = System.currentTimeMillis()
            val scaledBitmap = originalBitmap.scale(targetWidth, targetHeight, filter = true)
            val scaleTime = System.currentTimeMillis() - scaleStartTime
            val scaledSize = scaledBitmap.byteCount / 1024 / 1024 // MB
            BaseUtil.log("[Wallpaper] Bitmap缩放耗时: ${scaleTime}ms, ${originalBitmap.width}x${originalBitmap.height} -> ${targetWidth}x${targetHeight}, 内存: ${scaledSize}MB")
            originalBitmap.recycle() // 回收原始 bitmap
            scaledBitmap
        } else {
            originalBitmap
        }

        // 第五步：设置壁纸，完成后回收最终的 bitmap
        val setStartTime = System.currentTimeMillis()
        // A setBitmap failure is logged with timings and rethrown to the outer Exception handler,
        // while finally recycles the final bitmap either way.
        try {
            val wallpaperManager = WallpaperManager.getInstance(context)
            wallpaperManager.setBitmap(finalBitmap)
            val setTime = System.currentTimeMillis() - setStartTime
            val totalTime = System.currentTimeMillis() - totalStartTime
            BaseUtil.log("[Wallpaper] 壁纸设置成功，总耗时: ${totalTime}ms (解码: ${decodeTime}ms, 设置: ${setTime}ms)")
        } catch (e: Exception) {
            val setTime = System.currentTimeMillis() - setStartTime
            val totalTime = System.currentTimeMillis() - totalStartTime
            BaseUtil.log("[Wallpaper] 壁纸设置失败（已耗时: ${totalTime}ms, 设置耗时: ${setTime}ms）：${e.message}")
            e.printStackTrace()
            throw e
        } finally {
            // Catching here keeps a recycle error from replacing the outcome of setBitmap.
            try {
                finalBitmap.recycle()
            } catch (recycleException: Exception) {
                BaseUtil.log("[Wallpaper] 回收bitmap失败: ${recycleException.message}")
            }
        }
    } catch (e: CancellationException) {
        // 任务被取消（如通过 Job.cancel）
        // 取消本身不是错误，避免进入 Error 级别日志，直接视为正常结束
        BaseUtil.log("[Wallpaper] 壁纸设置任务被取消")
        // 如果已经创建了 bitmap，尝试回收（避免内存泄漏）
        bitmapToRecycle?.let {
            // Cancellation is logged and swallowed, so the caller sees a normal return.
            try {
                it.recycle()
            } catch (recycleException: Exception) {
                // 忽略回收失败
            }
        }
    } catch (e: Exception) {
        // Every other exception, including one rethrown after setBitmap, is logged and not
        // propagated.
        BaseUtil.log("[Wallpaper] 设置壁纸失败：${e.message}")
        e.printStackTrace()
        // 出错时也要回收已创建的 bitmap
        bitmapToRecycle?.let {
            try {
                it.recycle()
            } catch (recycleException: Exception) {
                BaseUtil.log("[Wallpaper] 回收bitmap失败: ${recycleException.message}")
            }
        }
    }
}
