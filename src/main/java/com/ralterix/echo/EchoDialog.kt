/*
 * Builds and shows three kinds of themed card dialogs: a confirm dialog, a single-field input
 * dialog, and a privacy-policy dialog with clickable highlighted words. Each public method
 * inflates its own layout and fills in the message or input part. It then passes the view to the
 * private show(), which sets the title and button texts, styles them through ThemeApplier and the
 * shared theme, builds the Dialog and sizes its window. The theme property is read on every show,
 * so a later init or assignment changes only dialogs shown after it.
 */
package com.ralterix.echo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.ralterix.echo.core.EchoDialogTheme
import com.ralterix.echo.core.ThemeApplier

/**
 * 弹窗入口
 *
 * 确认、输入和隐私政策弹窗，样式来自全局主题 theme。
 * 按钮点击后先关闭弹窗再执行回调；返回键或点击外部关闭时不执行任何回调。
 */
object EchoDialog {

    /**
     * 全局主题，未调用 init 时使用默认样式
     */
    var theme: EchoDialogTheme = EchoDialogTheme()

    /**
     * 初始化：应用主题中设置了 echoDialogStyle 时使用该样式
     */
    fun init(context: Context) {
        // resolveAttribute follows references, so resourceId becomes the style that
        // echoDialogStyle points to. If the attribute is missing or resolves to no resource (id
        // 0), the current theme is kept unchanged.
        val value = TypedValue()
        if (context.theme.resolveAttribute(R.attr.echoDialogStyle, value, true) && value.resourceId != 0) {
            theme = EchoDialogTheme(value.resourceId)
        }
    }

    /**
     * 确认弹窗
     *
     * @param positiveText 确定按钮文本，默认"确定"
     * @param negativeText 取消按钮文本，默认"取消"
     * @param onConfirm 点击确定按钮后执行
     * @param onCancel 点击取消按钮后执行
     */
    fun showConfirm(
        context: Context,
        title: String,
        message: String,
        positiveText: String? = null,
        negativeText: String? = null,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null
    ) {
        // Inflated with no parent, so the root's own layout_width and layout_height are not
        // applied. The dialog width comes from the window size set at the end of show().
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null)
        view.findViewById<TextView>(R.id.tv_message).text = message
        show(context, view, title, positiveText, negativeText, true, onConfirm, onCancel)
    }

    /**
     * 确认弹窗（content / onConfirmListener / onCancelListener 的写法）
     */
    fun showConfirm(
        activity: Activity,
        title: String,
        content: String,
        positiveText: String = "确定",
        negativeText: String = "取消",
        onConfirmListener: () -> Unit = {},
        onCancelListener: (() -> Unit)? = null
    ) = showConfirm(
        context = activity,
        title = title,
        message = content,
        positiveText = positiveText,
        negativeText = negativeText,
        onConfirm = onConfirmListener,
        onCancel = onCancelListener
    )

    /**
     * 输入弹窗
     *
     * @param inputHint 输入框提示文字
     * @param inputType 输入类型，如 InputType.TYPE_CLASS_NUMBER
     * @param maxLines 输入框最大行数
     * @param onPositive 点击确定后收到输入的原始文本
     */
    fun showInput(
        context: Context,
        title: String,
        inputHint: String? = null,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        maxLines: Int = 1,
        onPositive: (String) -> Unit
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.input_dialog, null)
        val input = view.findViewById<EditText>(R.id.content)
        input.hint = inputHint
        input.inputType = inputType
        // maxLines is set after inputType because setting the input type can reset a TextView's
        // line settings.
        input.maxLines = maxLines
        // The lambda reads the field only when the positive button is tapped, so onPositive gets
        // the text as it is at that moment, untrimmed and possibly empty. Null button texts fall
        // back to the defaults in show().
        show(context, view, title, null, null, true, { onPositive(input.text.toString()) }, null)
    }

    /**
     * 隐私政策弹窗：消息中的高亮文字可点击，不可取消，只能通过按钮关闭
     */
    fun showPrivacyPolicy(
        context: Context,
        title: String,
        message: String,
        highlightTexts: List<HighlightText> = emptyList(),
        positiveText: String = "同意",
        negativeText: String = "拒绝",
        onPositiveClick: () -> Unit = {},
        onNegativeClick: () -> Unit = {}
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null)
        // Spans go on a copy of message, while the search below runs on the plain message, so the
        // offsets line up.
        val spannable = SpannableString(message)
        // Empty texts are dropped because an empty text matches with zero length, so end would
        // equal start and the search below would never move forward.
        highlightTexts.filter { it.text.isNotEmpty() }.forEach { highlight ->
            var start = message.indexOf(highlight.text)
            // Every occurrence gets its own span. The next search starts at end, so matches of one
            // text never overlap. Example: message "A or A" with text "A" gives spans 0..1 and
            // 5..6.
            while (start >= 0) {
                val end = start + highlight.text.length
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = highlight.onClick()

                    // Not calling super keeps the default link color and underline off, so only
                    // the given color is drawn.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = highlight.color
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = message.indexOf(highlight.text, end)
            }
        }
        view.findViewById<TextView>(R.id.tv_message).apply {
            text = spannable
            // LinkMovementMethod is what routes taps to ClickableSpan.onClick. The transparent
            // highlightColor hides the tint that would be drawn over a pressed span.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        // Both callbacks are non-null here, so the negative button always runs onNegativeClick.
        show(context, view, title, positiveText, negativeText, false, onPositiveClick, onNegativeClick)
    }

    /**
     * 填写标题和按钮、应用主题并显示
     */
    private fun show(
        context: Context,
        view: View,
        title: String?,
        positiveText: String?,
        negativeText: String?,
        cancelable: Boolean,
        onPositive: () -> Unit,
        onNegative: (() -> Unit)?
    ) {
        // Every layout passed in needs these three ids, or the property writes below throw
        // NullPointerException. tv_message is looked up with a safe call, so a layout without it
        // still works.
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val positiveButton = view.findViewById<TextView>(R.id.btn_positive)
        val negativeButton = view.findViewById<TextView>(R.id.btn_negative)
        // 如果标题为空则隐藏标题视图
        if (title.isNullOrEmpty()) titleView.visibility = View.GONE else titleView.text = title
        // Null falls back to the default text, while an empty string is kept and shows an empty
        // button.
        positiveButton.text = positiveText ?: "确定"
        negativeButton.text = negativeText ?: "取消"

        // 应用全局主题
        ThemeApplier.applyToTextView(titleView, theme)
        view.findViewById<TextView>(R.id.tv_message)?.let { ThemeApplier.applyToTextView(it, theme, isMessage = true) }
        ThemeApplier.applyToButton(positiveButton, theme, isPositive = true)
        ThemeApplier.applyToButton(negativeButton, theme, isPositive = false)
        // The card drawable replaces the layout's own background. Padding is set after it, inside
        // read, so any padding carried by a background drawable cannot override it.
        view.background = theme.createDialogBackground(context)
        // One TypedArray pass yields both the padding and the width cap. Without
        // echoDialogMaxWidth the cap is Int.MAX_VALUE, which means no cap.
        val maxWidth = theme.read(context) {
            val horizontal = it.getDimensionPixelSize(R.styleable.EchoDialog_echoDialogHorizontalPadding, 0)
            val vertical = it.getDimensionPixelSize(R.styleable.EchoDialog_echoDialogVerticalPadding, 0)
            view.setPadding(horizontal, vertical, horizontal, vertical)
            it.getDimensionPixelSize(R.styleable.EchoDialog_echoDialogMaxWidth, Int.MAX_VALUE)
        }

        val dialog = Dialog(context).apply {
            // requestWindowFeature must come before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            setCancelable(cancelable)
            // 移除 Dialog 默认背景
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does so with this one already closing.
        positiveButton.setOnClickListener {
            dialog.dismiss()
            onPositive()
        }
        negativeButton.setOnClickListener {
            dialog.dismiss()
            onNegative?.invoke()
        }
        dialog.show()
        // Width is 85% of the screen, capped by maxWidth. On a 1080 px wide screen with a 600 px
        // cap: min(918, 600) = 600. Height wraps the content.
        val width = minOf((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), maxWidth)
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
