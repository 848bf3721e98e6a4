/*
 * Shows a multi-select list in a themed Android Dialog and reports the checked positions and their
 * texts when the positive button is pressed. show() builds the view once per open dialog. It
 * applies the title, button text, theme and config colours, then wires a RecyclerView adapter
 * whose row and checkbox events update the shared checkedItems set. The dialog field guards
 * against a second build until dismiss() or the dismiss listener clears it. Checked indices
 * outlive each dialog, so a later show() starts with the earlier selection.
 */
package com.ralterix.echo

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.echo.core.DialogConfig
import com.ralterix.echo.core.DialogResult
import com.ralterix.echo.core.EchoDialogTheme
import com.ralterix.echo.core.ThemeApplier

/**
 * 多项选择对话框
 *
 * 显示带复选框的列表对话框，支持多选操作。
 * 可自定义标题、按钮文本、是否可取消等配置。
 */
class ChecklistDialog(private val context: Context) {
    /**
     * Non-null while a built dialog is current; show() builds only when it is null.
     */
    private var dialog: Dialog? = null
    /**
     * Indices persist across dismiss(), so the next show() pre-checks the same positions; those past
     * a shorter new list are dropped there.
     */
    private val checkedItems = mutableSetOf<Int>()

    /**
     * 显示多项选择对话框
     *
     * @param config 对话框配置
     * @param items 列表项文本列表
     * @param onResult 结果回调，返回选中的索引和文本
     */
    fun show(
        config: DialogConfig,
        items: List<String>,
        onResult: (DialogResult.ChecklistSelection) -> Unit
    ) {
        // A call while a dialog is current does nothing: its config, items and onResult are
        // ignored, and the earlier callback stays bound.
        if (dialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_checklist, null)
            val titleView = view.findViewById<TextView>(R.id.tv_title)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
            val positiveButton = view.findViewById<TextView>(R.id.btn_positive)
            val negativeButton = view.findViewById<TextView>(R.id.btn_negative)

            // 如果标题为空则隐藏标题视图
            if (config.title.isNullOrEmpty()) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = config.title
                titleView.visibility = View.VISIBLE
            }

            // 设置按钮文本
            positiveButton.text = config.positiveText ?: "确定"
            if (config.negativeText.isNullOrEmpty()) {
                negativeButton.visibility = View.GONE
            } else {
                negativeButton.text = config.negativeText
                negativeButton.visibility = View.VISIBLE
            }

            // 应用全局主题配置
            val theme = EchoDialog.theme
            // The view is inflated with no parent and is not yet attached, so the theme background
            // lands on the inflated root itself.
            val backgroundContainer = view.rootView ?: view
            backgroundContainer.let { backgroundView ->
                theme.createDialogBackground(context)?.let { background ->
                    backgroundView.background = background
                }
            }
            // 应用文本样式
            ThemeApplier.applyToTextView(titleView, theme)
            // 应用按钮样式
            ThemeApplier.applyToButton(positiveButton, theme, isPositive = true)
            ThemeApplier.applyToButton(negativeButton, theme, isPositive = false)

            // 应用配置中的按钮背景和文本颜色
            config.positiveBgResId?.let { positiveButton.setBackgroundResource(it) }
            config.negativeBgResId?.let { negativeButton.setBackgroundResource(it) }
            config.positiveTextColor?.let { positiveButton.setTextColor(it) }
            config.negativeTextColor?.let { negativeButton.setTextColor(it) }

            // For example, {1, 4} kept from a five-item list shrinks to {1} when the new list has
            // three items, so items[it] below cannot go out of range.
            checkedItems.retainAll { it < items.size }
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = ChecklistAdapter(items) { index, checked ->
                if (checked) checkedItems.add(index) else checkedItems.remove(index)
            }
            positiveButton.setOnClickListener {
                // Sorting reports selections in list order rather than tap order: checking 2 then
                // 0 yields indices [0, 2]. An empty selection still calls onResult with empty
                // lists.
                val result = checkedItems.sorted().map { items[it] }
                onResult(DialogResult.ChecklistSelection(checkedItems.sorted(), result))
                dismiss()
            }
            // Closes without calling onResult; the checked indices stay in checkedItems for the
            // next show().
            negativeButton.setOnClickListener { dismiss() }

            // The field is assigned only after apply returns, so it is still null while show()
            // runs inside the block.
            dialog = Dialog(context).apply {
                setContentView(view)
                setCancelable(config.cancelable)
                setCanceledOnTouchOutside(config.canceledOnTouchOutside)
                // Back or an outside tap dismisses too; clearing here lets the next show() build again.
                setOnDismissListener { if (dialog === it) dialog = null }

                // 移除 Dialog 默认背景
                window?.setBackgroundDrawableResource(android.R.color.transparent)

                // 创建对话框背景并应用到窗口，没有时使用默认背景
                val dialogBackground = theme.createDialogBackground(context)
                // The background is created a second time here, so the window and the content root
                // each get their own drawable; null falls back to the bundled
                // echo_dialog_background.
                if (dialogBackground != null) {
                    window?.setBackgroundDrawable(dialogBackground)
                } else {
                    window?.setBackgroundDrawableResource(R.drawable.echo_dialog_background)
                }
                // If show() throws, the exception propagates before the assignment, so the field
                // stays null and a later show() can try again.
                try {
                    show()
                } catch (e: Exception) {
                    dialog = null
                    throw e
                }
            }
        }
    }

    /**
     * 关闭对话框
     */
    fun dismiss() {
        // Clearing the field here as well as in the dismiss listener lets the next show() rebuild
        // with fresh config and items.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 多选列表适配器
     *
     * @param items 列表项
     * @param onItemChecked 选中状态改变回调
     */
    private inner class ChecklistAdapter(
        private val items: List<String>,
        private val onItemChecked: (Int, Boolean) -> Unit
    ) :
        RecyclerView.Adapter<ChecklistAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.text)
            val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checklist, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = items[position]
            // 复用的视图可能还带着上一个位置的监听器，先移除再设置选中状态
            holder.checkbox.setOnCheckedChangeListener(null)
            // The check state is read from the shared set, so a recycled row and a selection
            // carried over from an earlier show() both display correctly.
            holder.checkbox.isChecked = checkedItems.contains(position)
            // The row tap flips the checkbox. Setting isChecked also fires the checkbox listener
            // set below, so onItemChecked may run twice with the same value, which the set's add
            // and remove absorb.
            holder.itemView.setOnClickListener {
                val checked = !holder.checkbox.isChecked
                holder.checkbox.isChecked = checked
                onItemChecked(position, checked)
            }
            holder.checkbox.setOnCheckedChangeListener { _, checked ->
                onItemChecked(position, checked)
            }
        }

        override fun getItemCount() = items.size
    }
}
