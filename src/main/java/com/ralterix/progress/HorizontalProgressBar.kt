/*
 * Draws a horizontal bar with a rounded background and a rounded fill whose width is the current
 * progress as a percentage of the view width. Settings come from XML attributes or from setters
 * and are kept in one ProgressConfig. Each setProgress overload stores a target value. The fill
 * then either snaps to that target or moves toward it through a runnable that re-posts itself on a
 * main-looper Handler about every 16 ms. The animation state lives in fields shared by the
 * runnable, the setters, pause/resume and reset.
 */
package com.ralterix.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.ralterix.progress.model.ProgressConfig
import com.ralterix.progress.model.ProgressData

/**
 * 横向进度条 - 简单的横向进度显示
 * 支持自定义背景色、进度色和入场动画
 */
class HorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Replaced as a whole or through copy() by every setter. Paint colors only follow it after
     * updatePaints runs.
     */
    private var progressConfig: ProgressConfig = ProgressConfig()
    
    // 画笔
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    
    // 动画相关
    private var animationStartTime: Long = 0  // 动画开始时间
    /**
     * Written only when an animation ends, and read only for the debug log that reports actual
     * against requested duration.
     */
    private var animationEndTime: Long = 0    // 动画结束时间（调试用）
    /**
     * The value onDraw renders, read as a percentage: 50f fills half the width. The animation
     * runnable moves it toward targetProgress.
     */
    private var currentProgressValue = 0f
    private var isAnimating = false
    /**
     * Kept so later cancels can remove it by reference. removeCallbacksAndMessages(null) already
     * clears every post on this handler.
     */
    private var animationRunnable: Runnable? = null
    /**
     * Bound to the main looper, so frames run on the UI thread and can call invalidate directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    // 进度数据
    private var progressData: ProgressData? = null
    /**
     * The value the fill ends at. Several setters use targetProgress > 0 to decide whether to
     * replay the animation.
     */
    private var targetProgress = 0f
    
    // 事件回调
    var onProgressChanged: ((Float) -> Unit)? = null
    /**
     * Receives true from every completion path shown. reset and pause never invoke it.
     */
    var onProgressComplete: ((Boolean) -> Unit)? = null
    
    /**
     * Property initializers run in declaration order. This block must stay below the handler and
     * paints, because initAttributes may call setProgress, which uses them.
     */
    init {
        initAttributes(attrs)
        updatePaints()
    }
    
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // Passing 0 for both defaults means only attributes set on the element or through its
            // style are read.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.HorizontalProgressBar, 0, 0)
            try {
                val backgroundColor = typedArray.getColor(
                    R.styleable.HorizontalProgressBar_progressBackgroundColor, 
                    progressConfig.backgroundColor
                )
                val progressColor = typedArray.getColor(
                    R.styleable.HorizontalProgressBar_progressColor, 
                    progressConfig.progressColor
                )
                val progress = typedArray.getFloat(R.styleable.HorizontalProgressBar_progress, 0f)
                val enableAnimation = typedArray.getBoolean(
                    R.styleable.HorizontalProgressBar_enableAnimation, 
                    progressConfig.enableAnimation
                )
                val animateFromZero = typedArray.getBoolean(
                    R.styleable.HorizontalProgressBar_animateFromZero, 
                    progressConfig.animateFromZero
                )
                val animationDuration = typedArray.getInteger(
                    R.styleable.HorizontalProgressBar_animationDuration, 
                    progressConfig.animationDuration.toInt()
                ).toLong()
                // The XML default for cornerRadius comes from ProgressConfig. The height default
                // is 20dp converted to pixels for the current display density.
                val cornerRadius = typedArray.getDimension(
                    R.styleable.HorizontalProgressBar_cornerRadius, 
                    progressConfig.cornerRadius
                )
                val progressHeight = typedArray.getDimension(
                    R.styleable.HorizontalProgressBar_progressHeight, 
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
                )
                
                // Built fresh rather than copied, so any ProgressConfig field not listed here
                // takes its constructor default.
                progressConfig = ProgressConfig(
                    backgroundColor = backgroundColor,
                    progressColor = progressColor,
                    enableAnimation = enableAnimation,
                    animateFromZero = animateFromZero,
                    animationDuration = animationDuration,
                    cornerRadius = cornerRadius
                )

                // 设置进度条高度
                if (progressHeight > 0) {
                    // Applied only when layout params already exist at this point. Otherwise the
                    // XML height attribute has no effect.
                    layoutParams?.let { params ->
                        params.height = progressHeight.toInt()
                        this.layoutParams = params
                    }
                }

                // 设置初始进度
                if (progress > 0) {
                    // Runs after progressConfig is rebuilt, so the XML animation flags decide
                    // whether the initial value animates.
                    setProgress(progress)
                }
            } finally {
                // Inside finally, so the TypedArray is recycled even if a lookup throws.
                typedArray.recycle()
            }
        }
    }
    
    /**
     * 设置进度条配置
     */
    fun setProgressConfig(config: ProgressConfig) {
        progressConfig = config
        updatePaints()
        // A config change with a target set replays the animation. It starts from 0 if
        // animateFromZero is set, otherwise from the current value.
        if (targetProgress > 0 && progressConfig.enableAnimation) {
            startProgressAnimation()
        } else {
            invalidate()
        }
    }
    
    /**
     * 设置背景颜色
     */
    override fun setBackgroundColor(color: Int) {
        progressConfig = progressConfig.copy(backgroundColor = color)
        updatePaints()
        // Changing only a color still restarts the animation whenever a target is set and
        // animation is on.
        if (targetProgress > 0 && progressConfig.enableAnimation) {
            startProgressAnimation()
        } else {
            invalidate()
        }
    }

    /**
     * 获取当前背景颜色
     */
    fun getBackgroundColor(): Int = progressConfig.backgroundColor
    
    /**
     * 设置进度颜色
     */
    fun setProgressColor(color: Int) {
        progressConfig = progressConfig.copy(progressColor = color)
        updatePaints()
        if (targetProgress > 0 && progressConfig.enableAnimation) {
            startProgressAnimation()
        } else {
            invalidate()
        }
    }

    /**
     * 获取当前进度颜色
     */
    fun getProgressColor(): Int = progressConfig.progressColor
    
    /**
     * 设置是否启用动画
     */
    fun setEnableAnimation(enable: Boolean) {
        progressConfig = progressConfig.copy(enableAnimation = enable)
        // When the target is 0, nothing is redrawn. Turning animation off with a target set snaps
        // straight to it, and a running animation's pending frames are dropped.
        if (targetProgress > 0 && progressConfig.enableAnimation) {
            startProgressAnimation()
        } else if (targetProgress > 0 && !progressConfig.enableAnimation) {
            handler.removeCallbacksAndMessages(null)
            isAnimating = false
            currentProgressValue = targetProgress
            invalidate()
        }
    }
    
    /**
     * 获取是否启用动画
     */
    fun isAnimationEnabled(): Boolean = progressConfig.enableAnimation
    
    /**
     * 设置是否从零开始动画
     */
    fun setAnimateFromZero(animateFromZero: Boolean) {
        // Unlike the color setters, this one does not invalidate when nothing restarts. The new
        // flag takes effect at the next animation start.
        progressConfig = progressConfig.copy(animateFromZero = animateFromZero)
        if (targetProgress > 0 && progressConfig.enableAnimation) {
            startProgressAnimation()
        }
    }
    
    /**
     * 获取是否从零开始动画
     */
    fun isAnimateFromZero(): Boolean = progressConfig.animateFromZero

    /**
     * 设置动画时长（毫秒）
     */
    fun setAnimationDuration(duration: Long) {
        // An idle bar only stores the new duration. A running one restarts with a fresh start
        // time, so the full new duration runs from the current value, or from 0 if animateFromZero
        // is set.
        progressConfig = progressConfig.copy(animationDuration = duration)
        // 如果动画正在进行，需要取消并重新启动
        if (isAnimating) {
            handler.removeCallbacksAndMessages(null)
            animationRunnable?.let {
                handler.removeCallbacks(it)
            }
            startProgressAnimation()
        }
    }
    
    /**
     * 获取动画时长
     */
    fun getAnimationDuration(): Long = progressConfig.animationDuration

    /**
     * 设置圆角半径
     */
    fun setCornerRadius(radius: Float) {
        progressConfig = progressConfig.copy(cornerRadius = radius)
        // Only a redraw is needed because the radius is read in onDraw and no paint depends on it.
        invalidate()
    }

    /**
     * 获取圆角半径
     */
    fun getCornerRadius(): Float = progressConfig.cornerRadius
    
    /**
     * 设置进度值
     */
    fun setProgress(progress: ProgressData) {
        progressData = progress
        targetProgress = progress.progressValue
        
        // In the layout editor the handler loop is skipped and no callbacks fire.
        if (isInEditMode) {
            // 在编辑模式下直接设置值，不使用动画
            currentProgressValue = targetProgress
            invalidate()
            return
        }
        
        if (progressConfig.enableAnimation) {
            startProgressAnimation()
        } else {
            // 关闭动画，直接设置最终值
            currentProgressValue = targetProgress
            invalidate()
            // With animation off, both callbacks fire synchronously from inside setProgress.
            onProgressChanged?.invoke(currentProgressValue)
            onProgressComplete?.invoke(true)
        }
    }
    
    /**
     * 设置进度值（Int或Float类型）
     */
    fun setProgress(number: Number) {
        // Kotlin picks the Int or Float overload when the static type matches. This one handles
        // other Number types.
        val progress = ProgressData.create(number)
        setProgress(progress)
    }
    
    /**
     * 设置进度值（Int类型）
     */
    fun setProgress(number: Int) {
        val progress = ProgressData.createInt(number)
        setProgress(progress)
    }
    
    /**
     * 设置进度值（Float类型）
     */
    fun setProgress(number: Float) {
        val progress = ProgressData.createFloat(number)
        setProgress(progress)
    }
    
    /**
     * 获取当前进度
     */
    fun getCurrentProgress(): Float {
        return currentProgressValue
    }
    
    /**
     * 获取目标进度
     */
    fun getTargetProgress(): Float {
        return targetProgress
    }

    /**
     * 是否正在执行动画
     */
    fun isAnimating(): Boolean = isAnimating
    
    /**
     * 重置进度
     */
    fun reset() {
        // Stops the loop without invoking onProgressChanged or onProgressComplete.
        currentProgressValue = 0f
        targetProgress = 0f
        progressData = null
        isAnimating = false
        handler.removeCallbacksAndMessages(null)
        animationRunnable = null
        invalidate()
    }
    
    /**
     * 暂停动画
     */
    fun pauseAnimation() {
        if (isAnimating) {
            // Cancelling the posts freezes currentProgressValue where it was. Clearing isAnimating
            // lets resumeAnimation start again later.
            handler.removeCallbacksAndMessages(null)
            animationRunnable?.let {
                handler.removeCallbacks(it)
            }
            isAnimating = false
        }
    }
    
    /**
     * 恢复动画
     */
    fun resumeAnimation() {
        // Resumes only forward motion. Resuming restarts the timer with the full duration, so it
        // does not continue the old timing.
        if (!isAnimating && progressConfig.enableAnimation && currentProgressValue < targetProgress) {
            startProgressAnimation()
        }
    }
    
    /**
     * 更新画笔颜色
     */
    private fun updatePaints() {
        // Resets the progress paint to the config color. onDraw may later overwrite it with a
        // ProgressData color.
        backgroundPaint.color = progressConfig.backgroundColor
        progressPaint.color = progressConfig.progressColor
    }
    
    /**
     * 开始进度动画
     */
    private fun startProgressAnimation() {
        if (isInEditMode) {
            // 在编辑模式下不使用动画
            currentProgressValue = targetProgress
            isAnimating = false
            invalidate()
            return
        }
        
        // 取消现有动画
        handler.removeCallbacksAndMessages(null)
        animationRunnable?.let { runnable ->
            handler.removeCallbacks(runnable)
        }
        
        // 记录动画时间戳
        animationStartTime = System.currentTimeMillis()
        
        // 根据配置决定动画起始值
        val actualStartValue = if (progressConfig.animateFromZero) {
            0f
        } else {
            // Without animateFromZero, a mid-flight restart continues from the value already
            // drawn, so the bar does not jump.
            currentProgressValue
        }
        // Captured once, so a later config change does not alter this run. setAnimationDuration
        // restarts the run instead.
        val durationMs = progressConfig.animationDuration
        
        // 调试日志：显示动画开始
        Log.d("HorizontalProgressBar", 
            "动画开始 - 设置时长: ${durationMs}ms, " +
            "起始进度: ${actualStartValue}%, " +
            "目标进度: ${targetProgress}%")
        
        currentProgressValue = actualStartValue
        isAnimating = true
        
        val runnable = object : Runnable {
            override fun run() {
                val currentTime = System.currentTimeMillis()
                val elapsedTime = currentTime - animationStartTime
                
                // The animation ends when the duration has elapsed, or when isAnimating was
                // cleared while a frame was still posted. Either way the bar snaps to the exact
                // target, so float error never leaves it short.
                if (elapsedTime >= durationMs || !isAnimating) {
                    // 动画结束
                    // 调试日志：显示动画完成
                    animationEndTime = System.currentTimeMillis()
                    val actualDuration = animationEndTime - animationStartTime
                    Log.d("HorizontalProgressBar", 
                        "动画完成 - 设置时长: ${durationMs}ms, 实际耗时: ${actualDuration}ms, 误差: ${actualDuration - durationMs}ms")
                    
                    currentProgressValue = targetProgress
                    isAnimating = false
                    invalidate()
                    onProgressChanged?.invoke(currentProgressValue)
                    onProgressComplete?.invoke(true)
                    return
                }
                
                // 计算动画进度（0-1）
                val progress = elapsedTime.toFloat() / durationMs.toFloat()
                
                // 计算当前进度值
                currentProgressValue = actualStartValue + (targetProgress - actualStartValue) * progress
                
                invalidate()
                onProgressChanged?.invoke(currentProgressValue)
                
                // 16ms后继续下一次动画
                handler.postDelayed(this, 16)
            }
        }
        
        animationRunnable = runnable
        // The first frame is posted rather than run inline, so the first interpolated value
        // arrives on a later main-thread pass.
        handler.post(runnable)
    }
    
    /**
     * 绘制背景和进度
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // 绘制背景
        val backgroundRect = RectF(0f, 0f, width, height)
        // The background always spans the full view, whatever the progress.
        canvas.drawRoundRect(backgroundRect, progressConfig.cornerRadius, progressConfig.cornerRadius, backgroundPaint)

        // 绘制进度
        if (currentProgressValue > 0) {
            // A percentage becomes pixels: 35 on a 400 px view gives a fill 140 px wide. The
            // result is not clamped, so values above 100 draw past the right edge.
            val progressWidth = (width * (currentProgressValue / 100f))
            if (progressWidth > 0) {
                // 使用进度数据的颜色（如果有）
                val progressColorToUse = progressData?.color ?: progressConfig.progressColor
                progressPaint.color = progressColorToUse

                val progressRect = RectF(0f, 0f, progressWidth, height)
                canvas.drawRoundRect(progressRect, progressConfig.cornerRadius, progressConfig.cornerRadius, progressPaint)
            }
        }
    }
    
    /**
     * 视图分离时清理资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the frame loop so no posted runnable keeps invalidating a detached view. No
        // completion callback fires here.
        handler.removeCallbacksAndMessages(null)
        animationRunnable = null
        isAnimating = false
    }
}
