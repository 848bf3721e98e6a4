/*
 * Binds each image URL in the list to one roll item and sets how that item looks. Every bind first
 * clears the blur and makes all image views visible. It then sizes the main image, either through
 * BaseUtil's automatic scaling or as a percentage of the screen read from mmkv for the current
 * orientation, and sets the card corner radius the same way. Finally mmkv.showTypeShadow picks
 * which views load the URL with Glide and whether the background is blurred. It also picks whether
 * the small image and its parent show, which in modes 0 and 2 depends on orientation. A click on
 * an item only calls onClick, with no position or URL passed.
 */
package com.tormenia.ui.activity.shadow

import android.content.res.Configuration
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.View

import com.bumptech.glide.Glide
import com.tormenia.base.BaseAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ShadowRollItemBinding
import com.tormenia.utils.mmkv

class ShadowAdapter(list: List<String>, val onClick: () -> Unit) :
    BaseAdapter<String, ShadowRollItemBinding>(
        list,
        ShadowRollItemBinding::inflate,
        { bin, imgUrl, i ->
            bin.root.setOnClickListener {
                onClick()
            }
            val context = bin.root.context
            val orientation = context.resources.configuration.orientation

            // 重置状态
            bin.bgImg.setRenderEffect(null)
            /**
             * The reset stops what an earlier bind of this binding left behind, such as img hidden
             * by mode 1, from carrying into this one; the when below then hides whatever the
             * chosen mode does not use.
             */
            bin.img.visibility = View.VISIBLE
            bin.smallImg.visibility = View.VISIBLE
            (bin.smallImg.parent as? View)?.visibility = View.VISIBLE

            // 计算尺寸
            val (scaleWidth, scaleHeight) = if (mmkv.shadowIsAuto) {
                BaseUtil.getScaledImageSize(context, imgUrl)
            } else {
                // Manual sizes are stored as whole percents for each orientation: in portrait, a
                // width setting of 80 on a 1080-pixel-wide screen gives 0.8 × 1080 = 864 pixels,
                // and the height setting scales screen height the same way.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    val width = mmkv.shadowVeWidthSize / 100f
                    val height = mmkv.shadowVeHeightSize / 100f
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    val screenHeight = context.resources.displayMetrics.heightPixels
                    width * screenWidth to height * screenHeight
                } else {
                    val width = mmkv.shadowHoWidthSize / 100f
                    val height = mmkv.shadowHoHeightSize / 100f
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    val screenHeight = context.resources.displayMetrics.heightPixels
                    width * screenWidth to height * screenHeight
                }
            }
            // 取整获取其实际像素
            val (width, height) = scaleWidth.toInt() to scaleHeight.toInt()
            /**
             * toInt truncates, so 863.9 becomes 863; only the main image gets these pixel sizes,
             * and bgImg is not resized here.
             */
            bin.img.layoutParams.width = width
            bin.img.layoutParams.height = height

            /**
             * Auto mode ignores both radius settings and always uses 12 dp.
             */
            if (!mmkv.shadowIsAuto) {
                bin.cardView.setRadius(
                    if (orientation == Configuration.ORIENTATION_PORTRAIT)
                        BaseUtil.dpToPx(mmkv.shadowVRoundSize.toFloat(), context)
                    else BaseUtil.dpToPx(mmkv.shadowHRoundSize.toFloat(), context)
                )
            } else {
                bin.cardView.setRadius(BaseUtil.dpToPx(12f, context))
            }


            // 处理不同模式下的图片显示
            when (mmkv.showTypeShadow) {
                // Values outside 0 to 3 match no branch, so the item keeps the reset state: no
                // blur, every image view visible and nothing loaded by this bind.
                0 -> { // 模式0：同时显示大图和模糊图，横屏时显示小图
                    BaseUtil.log("模式0-开始绑定，位置: $i, URL: $imgUrl", TagType.SHADOW)


                    // A 200-pixel blur radius in both directions with CLAMP edges turns this copy
                    // of the image into a soft backdrop behind the sharp img.
                    bin.bgImg.setRenderEffect(
                        RenderEffect.createBlurEffect(200f, 200f, Shader.TileMode.CLAMP)
                    )
                    Glide.with(context).load(imgUrl).into(bin.bgImg)
                    bin.img.visibility = View.VISIBLE

                    Glide.with(context).load(imgUrl).into(bin.img)


                    // smallImg and its parent are shown only in landscape.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bin.smallImg.let { smallImg ->
                            (smallImg.parent as? View)?.visibility = View.VISIBLE
                            Glide.with(context).load(imgUrl).into(smallImg)
                            smallImg.visibility = View.VISIBLE
                        }
                    } else {
                        bin.smallImg.let { smallImg ->
                            smallImg.visibility = View.GONE
                            (smallImg.parent as? View)?.visibility = View.GONE
                        }
                    }
                }

                1 -> { // 模式1：只显示背景图（无模糊）
                    bin.bgImg.setRenderEffect(null)
                    Glide.with(context).load(imgUrl).into(bin.bgImg)
                    bin.img.visibility = View.GONE
                    bin.smallImg.visibility = View.GONE
                    (bin.smallImg.parent as? View)?.visibility = View.GONE
                }

                // Works like mode 1, except that landscape also shows smallImg and its parent,
                // loaded with the same URL.
                2 -> { // 模式2：显示背景图（无模糊），横屏时显示小图
                    bin.bgImg.setRenderEffect(null)
                    Glide.with(context).load(imgUrl).into(bin.bgImg)
                    bin.img.visibility = View.GONE


                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bin.smallImg.let { smallImg ->
                            (smallImg.parent as? View)?.visibility = View.VISIBLE
                            Glide.with(context).load(imgUrl).into(smallImg)
                            smallImg.visibility = View.VISIBLE
                        }
                    } else {
                        // 竖屏时隐藏小图
                        bin.smallImg.let { smallImg ->
                            (smallImg.parent as? View)?.visibility = View.GONE
                            smallImg.visibility = View.GONE
                        }
                    }
                }

                // Works like mode 0, but smallImg and its parent stay hidden in both orientations,
                // so only the blurred background and the main image appear.
                3 -> {
                    BaseUtil.log("模式3-开始绑定，位置: $i, URL: $imgUrl", TagType.SHADOW)


                    // 模糊背景
                    val blurEffect = RenderEffect.createBlurEffect(200f, 200f, Shader.TileMode.CLAMP)
                    bin.bgImg.setRenderEffect(blurEffect)
                    Glide.with(context).load(imgUrl).into(bin.bgImg)
                    bin.img.visibility = View.VISIBLE

                    // 主图
                    Glide.with(context).load(imgUrl).into(bin.img)
                    // 完全禁用小图显示
                    bin.smallImg.let { smallImg ->
                        smallImg.visibility = View.GONE
                        (smallImg.parent as? View)?.visibility = View.GONE
                    }
                }
            }
        }
    )
