/*
 * Refreshes the wall widget. It picks an image from either the default folder, during a configured
 * time window, or the regular folder. The image is shrunk to a cached JPEG sized for the widget,
 * and Glide decodes it into a cropped bitmap with rounded corners that is pushed through
 * RemoteViews. updateAppWidget sets up the tap intent on the calling thread, then runs every later
 * step on a new thread. The folder's image list is cached in file-level variables under
 * imageListLock for 30 seconds, and the current and next image URLs are kept in mmkv between
 * refreshes.
 */
package com.tormenia.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tormenia.R
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.utils.mmkv
import java.io.File
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/**
 * Guards cachedImageList, cachedImageListUrl and cachedImageListTime inside the synchronized block
 * of updateAppWidget, so two refreshes running together do not scan or overwrite the list at the
 * same time.
 */
private val imageListLock = Any()
/**
 * Age limit in milliseconds, measured against cachedImageListTime, after which the folder is
 * scanned again.
 */
private val imageListCacheTimeout = 30_000L // 30秒缓存
/**
 * Folder URL the cached list was built from. When the chosen folder differs, the list is scanned
 * again even if it is still fresh.
 */
private var cachedImageListUrl: String? = null

internal fun updateAppWidget(
    context: Context, appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    // 动态创建 RemoteViews 并设置点击事件
    val views = RemoteViews(context.packageName, R.layout.wall_widget).apply {
        // 创建点击事件
        val intent = Intent(context, WallWidget::class.java).apply {
            // A tap on the image sends a broadcast to WallWidget carrying this action.
            action = "com.img.ACTION_WIDGET_CLICK"  // 自定义 action
        }


        // Request code 0 and the same intent are used for every widget id, so all widgets share
        // one PendingIntent. FLAG_UPDATE_CURRENT reuses it, and an explicit mutability flag is
        // required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT  // 允许更新
                    or PendingIntent.FLAG_IMMUTABLE  // 增加不可变性
        )

        setOnClickPendingIntent(R.id.img, pendingIntent)
    }
    // Scanning, decoding and JPEG encoding all run on this thread. views is captured here and only
    // sent to the host in the Glide callback.
    Thread {
        val totalStartTime = System.currentTimeMillis()
        BaseUtil.log("[Widget] ===== 开始切换图片 =====", TagType.WIDGET)
        
        // 获取默认图片路径
        val step1Start = System.currentTimeMillis()
        // Fallback used whenever the image list is empty or no random pick is possible.
        var img = ensureDefaultImage(context)
        val step1Time = System.currentTimeMillis() - step1Start
        BaseUtil.log("[Widget] 获取默认图片耗时: ${step1Time}ms", TagType.WIDGET)
        
        // 使用缓存机制避免重复扫描目录
        val step2Start = System.currentTimeMillis()
        // Inside the time window from isDefaultWallTime the default folder is used, otherwise the
        // regular one. The choice is re-evaluated on every refresh.
        val folderUrl: String = if(isDefaultWallTime()){mmkv.wallDefaultUrl}else{mmkv.wallUrl}
        val imgUrls = synchronized(imageListLock) {
            try {
                val currentTime = System.currentTimeMillis()
                // The cache is reused only when all three conditions hold. For example, a refresh
                // 12 s after a scan of the same folder reuses the list, while one 31 s later or
                // for another folder scans again.
                val shouldUseCache = cachedImageList != null 
                    && cachedImageListUrl == folderUrl 
                    && (currentTime - cachedImageListTime) < imageListCacheTimeout
                
                if (shouldUseCache) {
                    BaseUtil.log("[Widget] 使用缓存的图片列表", TagType.WIDGET)
                    cachedImageList!!
                } else {
                    // 缓存过期或URL变化，重新获取
                    val result = if (folderUrl.isEmpty()) {
                        emptyList()
                    } else {
                        BaseUtil.log("[Widget] 开始扫描目录获取图片列表...", TagType.WIDGET)
                        BaseUtil.getWallImg(context, folderUrl)
                    }
                    cachedImageList = result
                    cachedImageListUrl = folderUrl
                    cachedImageListTime = currentTime
                    BaseUtil.log("[Widget] 图片列表扫描完成，共 ${result.size} 张", TagType.WIDGET)
                    result
                }
            } catch (e: Exception) {
                // On failure a list from the same folder is returned even if it is older than the
                // timeout. Its timestamp is left unchanged, so the next refresh tries scanning
                // again.
                BaseUtil.log("[Widget] 获取图片列表失败: ${e.message}", TagType.WIDGET)
                e.printStackTrace()
                // 如果缓存存在且URL匹配，返回缓存；否则返回空列表
                if (cachedImageList != null && cachedImageListUrl == folderUrl) {
                    cachedImageList!!
                } else {
                    emptyList()
                }
            }
        }
        val step2Time = System.currentTimeMillis() - step2Start
        // Whether the cache was used is inferred from the URL matching and the step taking under
        // 10 ms. This value is only logged.
        val usedCache = cachedImageListUrl == folderUrl && step2Time < 10
        BaseUtil.log("[Widget] 获取图片列表耗时: ${step2Time}ms, 数量: ${imgUrls.size}, 使用缓存: $usedCache", TagType.WIDGET)
        
        
        val step3Start = System.currentTimeMillis()
        // Sync mode stores the same new pick as both the displayed and the next image.
        if(mmkv.wallShowSync){
            img = imgUrls.randomOrNull() ?: img
            mmkv.wallImgUrl = img
            mmkv.wallNextImgUrl = img
        }else{
            // Async mode with either stored URL missing starts by seeding both with one pick.
            if(mmkv.wallImgUrl.isEmpty()||mmkv.wallNextImgUrl.isEmpty()) {
                img = imgUrls.randomOrNull() ?: img
                mmkv.wallImgUrl = img
                mmkv.wallNextImgUrl = img
            } else {
                // 异步模式：当前显示的是上一次的nextImgUrl，然后更新为新的随机图片

                mmkv.wallImgUrl = mmkv.wallNextImgUrl

                // The previous next URL moves into wallImgUrl, while img, which is what this
                // widget renders below, becomes a new random pick saved as the next URL.
                img = imgUrls.randomOrNull() ?: img
                mmkv.wallNextImgUrl = img
            }
        }
        val step3Time = System.currentTimeMillis() - step3Start
        BaseUtil.log("[Widget] 随机选择图片耗时: ${step3Time}ms, 选择: ${img.substringAfterLast("/")}", TagType.WIDGET)
        // Starts only after the mmkv URLs above have been written for this refresh.
        if (mmkv.wallAndWall) {
            val step4Start = System.currentTimeMillis()
            BaseUtil.setWallpaperInBackground(context)
            BaseUtil.log("[Widget] 启动壁纸设置(异步), 耗时: ${System.currentTimeMillis() - step4Start}ms", TagType.WIDGET)
        }

        // dp 转 px
        fun dpToPx(metrics: DisplayMetrics, dip: Int): Int {
            // The pixel value is truncated, not rounded. For example, 110 dp at density 2.75 gives
            // 302.5 and becomes 302.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip.toFloat(),
                metrics
            ).toInt()
        }

        val manager = AppWidgetManager.getInstance(context)
        // The options lookup can throw for an id the host no longer knows. A null result falls
        // back to 110 dp on each side.
        val options = try {
            manager.getAppWidgetOptions(appWidgetId)
        } catch (e: Exception) {
            null
        }
        val metrics = context.resources.displayMetrics
        val step5Start = System.currentTimeMillis()
        val minWidthDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110) ?: 110
        val minHeightDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110) ?: 110
        
        val widthPx = dpToPx(metrics, minWidthDp)
        val heightPx = dpToPx(metrics, minHeightDp)
        // Corner radius is 17 dp. Adding 0.5 before roundToInt pushes halves upward, so at density
        // 3 the value 51 becomes 51.5 and rounds to 52 px.
        val cornerPx = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, metrics) + 0.5f).roundToInt()
        val step5Time = System.currentTimeMillis() - step5Start
        BaseUtil.log("[Widget] 计算Widget尺寸耗时: ${step5Time}ms, 尺寸: ${widthPx}x${heightPx}px (${minWidthDp}x${minHeightDp}dp), 圆角: ${cornerPx}px", TagType.WIDGET)

        // 按 Widget 目标像素尺寸进行预缩放并落地缓存，再交给 Glide
        val step6Start = System.currentTimeMillis()
        // Returns the URI of a cached, downscaled file, or img itself if preparation fails.
        val preparedUrl = prepareWidgetImage(
            context = context,
            sourceUrl = img,
            quality = mmkv.wallWidgetQuality,
            widgetWidth = widthPx,
            widgetHeight = heightPx
        )
        val step6Time = System.currentTimeMillis() - step6Start
        // True both for a cache hit and for a newly written file. It is false only when
        // preparation fell back to the source URL.
        val usedPreparedCache = preparedUrl != img
        BaseUtil.log("[Widget] 图片预处理耗时: ${step6Time}ms, 使用缓存: $usedPreparedCache, 质量: ${mmkv.wallWidgetQuality}%", TagType.WIDGET)
        
        val glideStartTime = System.currentTimeMillis()
        // The bitmap is sized exactly to the widget's minimum pixel size, center-cropped, and then
        // passed to ExactSizeRoundedCorners with that size and cornerPx. RGB_565 halves memory,
        // and hardware bitmaps are disabled so RemoteViews gets a software bitmap it can
        // serialize.
        Glide.with(context)
            .asBitmap()
            .load(preparedUrl)
            .apply(
                RequestOptions()
                    .override(widthPx, heightPx)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .dontAnimate()
                    .disallowHardwareConfig()  // 禁用硬件位图
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            ExactSizeRoundedCorners(widthPx, heightPx, cornerPx)
                        )
                    )
            )
            .into(object : CustomTarget<Bitmap>() {
                // Setting the bitmap and then calling updateAppWidget sends the whole RemoteViews,
                // including the click intent set earlier.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val glideTime = System.currentTimeMillis() - glideStartTime
                    val updateStartTime = System.currentTimeMillis()
                    
                    views.setImageViewBitmap(R.id.img, resource)
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                    
                    val updateTime = System.currentTimeMillis() - updateStartTime
                    val totalTime = System.currentTimeMillis() - totalStartTime
                    
                    // 检查图片文件大小
                    var fileSize = "未知"
                    try {
                        // Only the path of the URI is checked. When preparation fell back to a
                        // non-file URI, no file exists there and the size stays "未知".
                        val url = Uri.parse(preparedUrl)
                        val path = url.path
                        if (path != null) {
                            val file = File(path)
                            if (file.exists()) {
                                fileSize = "${file.length() / 1024}KB"
                            }
                        }
                    } catch (e: Exception) {
                        // 忽略文件大小获取错误
                    }
                    
                    BaseUtil.log("[Widget] Glide加载渲染耗时: ${glideTime}ms, Bitmap尺寸: ${resource.width}x${resource.height}px, 配置: ${resource.config}", TagType.WIDGET)
                    BaseUtil.log("[Widget] 更新Widget耗时: ${updateTime}ms", TagType.WIDGET)
                    BaseUtil.log("[Widget] 图片文件大小: ${fileSize}", TagType.WIDGET)
                    BaseUtil.log("[Widget] ===== 切换完成，总耗时: ${totalTime}ms =====", TagType.WIDGET)
                    BaseUtil.log("[Widget] 性能统计: 获取列表(${step2Time}ms) + 随机选择(${step3Time}ms) + 预处理(${step6Time}ms) + Glide(${glideTime}ms) + 更新(${updateTime}ms) = ${totalTime}ms", TagType.WIDGET)
                }

                // Nothing to release, because the bitmap has already been given to views.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }.start()

}

// 缓存相关变量
private var cachedImageList: List<String>? = null
/**
 * Time of the last scan in milliseconds. The starting 0 is never used alone, because a null
 * cachedImageList already forces a scan.
 */
private var cachedImageListTime: Long = 0L

/**
 * 判断当前时间是否在 HH:mm-HH:mm 且 包含当前时间
 */
internal fun isDefaultWallTime(): Boolean {
    // With the switch off, the regular folder is always used.
    if (!mmkv.wallSwitchWall) return false

    // Start and end are joined without a separator as ten characters, here meaning 19:00 to 08:00.
    val defaultTime = "19:0008:00"
    // A stored value is accepted only if it is 10 characters long with colons at index 2 and 7,
    // for example "22:3006:15". Anything else uses the default, and text that passes this check
    // but is not a valid time makes the parse fail, so the method returns false.
    val wallDefaultTime = mmkv.wallDefaultTime
        .takeIf { it.isNotEmpty() && it.length == 10 && it.contains(":") && it[2] == ':' && it[7] == ':' }
        ?: defaultTime

    val startStr = wallDefaultTime.substring(0, 5)
    val endStr = wallDefaultTime.substring(5, 10)

    val formatter = DateTimeFormatter.ofPattern("HH:mm")
    val now = LocalTime.now()

    return try {
        val start = LocalTime.parse(startStr, formatter)
        val end = LocalTime.parse(endStr, formatter)

        // A same-day window includes both ends. For example, 08:00–18:00 at 12:00 gives true. When
        // start equals end, only that exact instant matches, because now carries seconds.
        if (start <= end) {
            now in start..end
        } else {
            // A window that crosses midnight, such as 19:00–08:00, gives true at 23:00 through the
            // first test and at 07:30 through the second, and false at 12:00.
            now >= start || now <= end
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Returns the WallWidget ids from AppWidgetManager, keeping only those whose options lookup does
 * not throw.
 */
fun Context.getValidAppWidgetIds(): IntArray {
    val manager = AppWidgetManager.getInstance(this)
    val provider = ComponentName(this, WallWidget::class.java)
    val allIds = manager.getAppWidgetIds(provider)
    
    // 过滤掉已失效的 widget ID
    val validIds = mutableListOf<Int>()
    for (id in allIds) {
        try {
            manager.getAppWidgetOptions(id)
        } catch (e: Exception) {
            // 跳过无效的 widget ID
            continue
        }
        validIds.add(id)
    }
    
    return validIds.toIntArray()
}

// 将默认图片拷贝到应用私有目录，返回 file:// URI 字符串
private fun ensureDefaultImage(context: Context): String {
    return try {
        // The file is copied once. Later calls reuse it as long as it exists.
        val defaultFile = File(context.filesDir, "default_wall.jpg")
        if (!defaultFile.exists()) {
            // The bytes of the resource are copied as they are, whatever name the file has.
            context.resources.openRawResource(R.drawable.icon).use { input ->
                java.io.FileOutputStream(defaultFile).use { output ->
                    input.copyTo(output)
                }
            }
        }
        defaultFile.toURI().toString()
    } catch (e: Exception) {
        // If reading or copying fails, the stored default URL from mmkv is used instead.
        mmkv.wallDefaultImgUrl
    }
}

/**
 * Converts the widget's minimum dp size to px, with a floor of 64. It then scales by quality
 * clamped to 10..100, with a floor of 96. For example, 110 dp at density 3 gives 330 px, and
 * quality 50 gives 165. Quality 10 gives 33, which is raised to 96.
 */
private fun computeWidgetTargetSize(context: Context, appWidgetId: Int, qualityPercent: Int): Pair<Int, Int> {
    // dp 转 px，最小 64px
    fun dpToPx(metrics: DisplayMetrics, dp: Int): Int = (dp * metrics.density).toInt().coerceAtLeast(64)

    val manager = AppWidgetManager.getInstance(context)
    val options = try { manager.getAppWidgetOptions(appWidgetId) } catch (e: Exception) { null }
    val metrics = context.resources.displayMetrics
    val minWidthDp = (options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110) ?: 110)
    val minHeightDp = (options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110) ?: 110)
    val widthPx = dpToPx(metrics, minWidthDp)
    val heightPx = dpToPx(metrics, minHeightDp)
    val scale = qualityPercent.coerceIn(10, 100) / 100f
    val targetW = (widthPx * scale).toInt().coerceAtLeast(96)
    val targetH = (heightPx * scale).toInt().coerceAtLeast(96)
    return targetW to targetH
}



/**
 * Writes a downscaled JPEG into cacheDir/widget and returns its file URI. It returns sourceUrl if
 * the source cannot be opened or decoded, or if anything throws.
 */
private fun prepareWidgetImage(
    context: Context,
    sourceUrl: String,
    quality: Int,
    widgetWidth: Int,
    widgetHeight: Int
): String {
    return try {
        val startTime = System.currentTimeMillis()
        val q = quality.coerceIn(10, 100)
        val cacheDir = File(context.cacheDir, "widget")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        
        // 生成缓存key
        val keyStartTime = System.currentTimeMillis()
        // The key combines the source, the clamped quality and the widget pixel size, so resizing
        // the widget or changing quality produces a new file. Earlier files stay in the folder.
        val rawKey = sourceUrl + "_q" + q + "_w" + widgetWidth + "_h" + widgetHeight
        val cacheKey = md5(rawKey)
        val keyGenTime = System.currentTimeMillis() - keyStartTime
        val outFile = File(cacheDir, "$cacheKey.jpg")
        
        // 1. 快速缓存检查
        if (outFile.exists()) {
            val cacheTime = System.currentTimeMillis() - startTime
            BaseUtil.log("[Widget] 图片预处理-使用缓存: ${cacheTime}ms (生成key: ${keyGenTime}ms)", TagType.WIDGET)
            // An existing file alone counts as a hit. Its contents are not checked.
            return outFile.toURI().toString()
        }
        
        // 2. 计算目标尺寸
        val targetSize = (maxOf(widgetWidth, widgetHeight) * 1.2f).toInt().coerceAtMost(800)  // 1.2倍边距，最大800px
        
        // 3. 读取图片信息
        val uri = Uri.parse(sourceUrl)
        // The stream is opened twice: here only to read the bounds, and again to decode. A null
        // stream returns the source unchanged.
        val boundsInput = context.contentResolver.openInputStream(uri) ?: return sourceUrl
        val boundsStartTime = System.currentTimeMillis()
        val boundsOptions = android.graphics.BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        boundsInput.use { input ->
            android.graphics.BitmapFactory.decodeStream(input, null, boundsOptions)
        }
        val boundsTime = System.currentTimeMillis() - boundsStartTime
        val originalWidth = boundsOptions.outWidth
        val originalHeight = boundsOptions.outHeight
        
        if (originalWidth <= 0 || originalHeight <= 0) {
            BaseUtil.log("[Widget] 图片预处理-无法读取图片尺寸", TagType.WIDGET)
            return sourceUrl
        }
        
        // 4. 计算合适的采样率
        val maxDimension = maxOf(originalWidth, originalHeight)
        // targetSize is 1.2 times the widget's larger side, capped at 800. For a 330×330 widget it
        // is 396, so a 2000 px image exceeds 1584 and is decoded at 1/8, which gives 250 px.
        val sampleSize = when {
            maxDimension > targetSize * 4 -> 8   // 超大图片
            maxDimension > targetSize * 2 -> 4   // 大图片  
            maxDimension > targetSize -> 2       // 稍大图片
            else -> 1                            // 适合的尺寸
        }
        
        // 5. 解码
        val decodeStartTime = System.currentTimeMillis()
        // RGB_565 drops alpha. inScaled false keeps the decoded size from being changed by density
        // scaling.
        val finalOptions = android.graphics.BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.RGB_565  // Widget用RGB_565省内存
            inScaled = false
            inDither = false  // 关闭抖动
        }
        
        // A stream that decodes to null, such as an unsupported format, also returns the source.
        val source = context.contentResolver.openInputStream(uri)?.use { input ->
            android.graphics.BitmapFactory.decodeStream(input, null, finalOptions)
        } ?: return sourceUrl
        val decodeTime = System.currentTimeMillis() - decodeStartTime
        
        // 6. 缩放处理
        val resizeStartTime = System.currentTimeMillis()
        // Resizing happens only when the decoded image is more than twice the widget's size on
        // either side. For example, 1000×750 for a 330×330 widget uses a scale of min(396/1000,
        // 396/750) = 0.396, giving 396×297.
        val needsResize = source.width > widgetWidth * 2 || source.height > widgetHeight * 2
        val output = if (needsResize) {
            // 仍然比较大，需要缩放
            val scale = if (source.width > targetSize || source.height > targetSize) {
                val widthScale = targetSize.toFloat() / source.width
                val heightScale = targetSize.toFloat() / source.height
                minOf(widthScale, heightScale)
            } else 1f
            
            if (scale < 1f) {
                val newWidth = (source.width * scale).toInt()
                val newHeight = (source.height * scale).toInt()
                // 使用滤波缩放提升质量
                val scaled = Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
                // createScaledBitmap can return the same instance, so the source is recycled only
                // when a new bitmap was made.
                if (scaled != source) source.recycle()
                scaled
            } else {
                source  // 不需要缩放
            }
        } else {
            source  // 尺寸合适，直接使用
        }
        
        // 7. 压缩保存：尺寸合适时固定质量90，否则使用用户设置的质量
        val actualQuality = if (needsResize) q else 90
        java.io.FileOutputStream(outFile).use { fos ->
            output.compress(Bitmap.CompressFormat.JPEG, actualQuality, fos)
        }
        // The bitmap is only needed to write the file. Glide later decodes the file from disk.
        output.recycle()
        val resizeTime = System.currentTimeMillis() - resizeStartTime
        
        val sizeKb = "${outFile.length() / 1024}KB"
        val totalTime = System.currentTimeMillis() - startTime
        BaseUtil.log("[Widget] 图片预处理-生成新缓存: ${totalTime}ms (读取bounds: ${boundsTime}ms, 解码: ${decodeTime}ms, 压缩: ${resizeTime}ms, 原始: ${originalWidth}x${originalHeight}px, sample: $sampleSize, 目标: ${targetSize}px, 输出: $sizeKb)", TagType.WIDGET)
        
        outFile.toURI().toString()
    } catch (e: Exception) {
        // Any failure during preparation, including a failed write, falls back to loading the
        // original URL.
        sourceUrl
    }
}

@Throws(java.security.NoSuchAlgorithmException::class)
private fun md5(str: String): String {
    // The digest is used only to make a fixed-length file name from the cache key.
    val digest = java.security.MessageDigest.getInstance("MD5")
    val bytes = digest.digest(str.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder()
    for (b in bytes) {
        // %02x prints each byte as two hex digits, treating negative bytes as unsigned. This gives
        // 32 characters for the 16-byte digest.
        sb.append(String.format("%02x", b))
    }
    return sb.toString()
}
