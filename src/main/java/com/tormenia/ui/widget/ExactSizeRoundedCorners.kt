/*
 * Glide bitmap transformation that forces output to a fixed width and height and clips it to
 * rounded corners. transform scales the source when needed, then applyRoundedCorners paints it
 * through a rounded mask into a pooled bitmap. equals, hashCode and the disk key all use the same
 * three constructor values, so two instances with equal values share cache entries.
 */
package com.tormenia.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 精确像素的圆角变换（使用传入的宽高）
 */
internal class ExactSizeRoundedCorners(
    private val targetWidth: Int,
    private val targetHeight: Int,
    private val radius: Int
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // 忽略 Glide 传入的尺寸，使用我们设定的精确尺寸
        if (toTransform.width == targetWidth && toTransform.height == targetHeight) {
            // Already exact size, so no scaled copy is made.
            return applyRoundedCorners(pool, toTransform)
        }
        // 先缩放到目标尺寸
        val scaled = Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, true)
        // Scaling does not keep aspect ratio: a 200x100 source into 100x100 is squeezed
        // horizontally.
        return applyRoundedCorners(pool, scaled)
    }

    private fun applyRoundedCorners(pool: BitmapPool, bitmap: Bitmap): Bitmap {
        val result = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, targetWidth.toFloat(), targetHeight.toFloat())
        // The mask is drawn first; SRC_IN then keeps bitmap pixels only where the mask is opaque,
        // so reversing the order would lose the clipping.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, null, rect, paint)
        return result
    }

    /**
     * Equality over all three fields keeps Glide from reusing a result made with another size or
     * radius.
     */
    override fun equals(other: Any?): Boolean {
        return other is ExactSizeRoundedCorners &&
                other.targetWidth == targetWidth &&
                other.targetHeight == targetHeight &&
                other.radius == radius
    }

    override fun hashCode(): Int {
        var result = targetWidth
        result = 31 * result + targetHeight
        result = 31 * result + radius
        return result
    }

    /**
     * Width, height and radius go into the disk key, so each combination is cached separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val id = "ExactSizeRoundedCorners($targetWidth,$targetHeight,$radius)"
        messageDigest.update(id.toByteArray())
    }
}
