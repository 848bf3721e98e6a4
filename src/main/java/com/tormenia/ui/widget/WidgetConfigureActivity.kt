/*
 * Configuration screen for the wallpaper AppWidget: it lists the widget settings through
 * WidgetConfigAdapter and reports the widget id back to the host when the user leaves. The save
 * button always calls updateWidget, while the back button and system back call it only while
 * hasSaved is false and otherwise just finish. updateWidget refreshes the widget and returns
 * RESULT_OK, or RESULT_CANCELED when the launching Intent carried no valid id. The list is rebuilt
 * from mmkv on each onResume and after each settings callback, and the id-8 dialog validates,
 * clamps and stores a time range.
 */
package com.tormenia.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.InputType
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.WallWidgetConfigureBinding
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog

/**
 * The configuration screen for the wallpaper AppWidget.
 */
class WidgetConfigureActivity : BaseActivity<WallWidgetConfigureBinding>() {
    /**
     * Every path through updateWidget sets this, including the cancel path, so a later back press
     * only finishes instead of reporting a result again.
     */
    private var hasSaved = false

    override fun initUI() {
        // The callback is enabled from the start, so system back is always intercepted and follows
        // the same rule as the back button.
        onBackPressedDispatcher.addCallback(this, object :  OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (!hasSaved) {
                    updateWidget()
                }else{
                    finish()
                }
            }
        })
    }

    override fun initListeners() {
        bin.save.setOnClickListener {
            hasSaved = true
            updateWidget()
        }
        bin.back.setOnClickListener {
            if (!hasSaved) {
                updateWidget()
            }else{
                finish()
            }
        }
    }

    /**
     * Follows the AppWidget configure contract: the result Intent carries EXTRA_APPWIDGET_ID with
     * RESULT_OK so the host keeps the widget. Because back also lands here before any save,
     * leaving without pressing save still confirms the widget.
     */
    fun updateWidget() {
        var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

        // 获取启动该 Activity 的 Intent 传入的参数
        val extras = intent.extras
        // If there are no extras, or the key is missing, appWidgetId stays INVALID_APPWIDGET_ID
        // and the cancel branch below runs.
        if (extras != null) {
            // 从 Intent 的 extras 中获取 widget 的 ID
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // 如果没有有效的 widget ID，则结束 Activity
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
            // RESULT_CANCELED tells the host the configuration did not complete.
            setResult(RESULT_CANCELED)
            hasSaved = true
            finish()
            return
        }

        // 获取 AppWidgetManager 实例
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // 请求更新 widget
        updateAppWidget(this, appWidgetManager, appWidgetId)

        // 创建一个 Intent 用于返回结果
        val resultValue = Intent()
        // 将 widget 的 ID 放回 Intent
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // 设置 Activity 的结果为 RESULT_OK，并附加返回的 Intent
        setResult(RESULT_OK, resultValue)

        // 结束 Activity
        hasSaved = true
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here makes rows re-read mmkv when the user returns from FolderActivity, which
        // the adapter opens for ids 0 and 9.
        initAdapter()
    }

    fun initAdapter() {
        bin.rcv.adapter = WidgetConfigAdapter.createWidgetConfigAdapter(
            getWidgetConfigList()
        ){
            // Receives the clicked row's id. Only 8 is handled here, and every call ends with the
            // initAdapter below.
            if (it == 8) {
                // 获取现有保存的时间段，默认值为 19:00-08:00
                var defaultTimeRange = ""
                // Stored ranges are ten characters: the start and end HH:mm joined with no
                // separator. For example, "22:3006:15" splits into "22:30" and "06:15" and is
                // prefilled as "22:30-06:15". Any other length prefills 19:00-08:00.
                if (mmkv.wallDefaultTime.length > 0 && mmkv.wallDefaultTime.length == 10) {
                    val startTime = mmkv.wallDefaultTime.substring(0, 5) // HH:mm 格式
                    val endTime = mmkv.wallDefaultTime.substring(5, 10) // HH:mm 格式
                    defaultTimeRange = "$startTime-$endTime"
                } else {
                    // 默认值
                    defaultTimeRange = "19:00-08:00"
                }

                // 显示时间段输入对话框
                EchoDialog.showInput(
                    this,
                    "设置切换壁纸时间段\n支持时间格式\nHH:mm-HH:mm\n例如：19:00-08:00",
                    defaultTimeRange,
                    inputType = InputType.TYPE_CLASS_TEXT
                ) { timeRangeInput ->
                    // 解析时间段输入
                    val input = timeRangeInput.trim()

                    // 验证时间格式 HH:mm-HH:mm，支持1-2位数字（允许用户输入单个数字如9:00-8:00）
                    val formatRegex = Regex("\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}")
                    // The regex must match the whole trimmed input, so "9:00-8:00" passes, while
                    // "9:0-8:00" or "19:00 - 08:00" is rejected before parsing.
                    if (!formatRegex.matches(input)) {
                        ToastUtil.errorToast("时间格式错误，请使用 HH:mm-HH:mm 格式\n例如：19:00-08:00 或 9:00-8:00")
                        return@showInput
                    }

                    try {
                        // 解析开始时间和结束时间
                        val parts = input.split("-")
                        if (parts.size != 2) {
                            ToastUtil.errorToast("时间格式错误，请使用 HH:mm-HH:mm 格式")
                            return@showInput
                        }

                        val startParts = parts[0].trim().split(":")
                        val endParts = parts[1].trim().split(":")

                        if (startParts.size != 2 || endParts.size != 2) {
                            ToastUtil.errorToast("时间格式错误，请使用 HH:mm-HH:mm 格式")
                            return@showInput
                        }

                        // 验证时间值（允许1-2位数字输入，自动补零）
                        // 先提取字符串并去掉空格
                        val startHourStr = startParts[0].trim()
                        val startMinStr = startParts[1].trim()
                        val endHourStr = endParts[0].trim()
                        val endMinStr = endParts[1].trim()
                        
                        // 验证分钟必须是2位数字
                        if (startMinStr.length != 2 || endMinStr.length != 2) {
                            ToastUtil.errorToast("分钟必须是2位数字，例如：00, 30")
                        }
                        
                        // 解析并限制小时和分钟的范围
                        val startHour = startHourStr.toIntOrNull()?.coerceIn(0, 23)
                        
                        // Out-of-range values are clamped rather than rejected, so "25:75-8:00"
                        // gives start 23:59 and end 08:00.
                        val startMin = startMinStr.toIntOrNull()?.coerceIn(0, 59)
                        
                        val endHour = endHourStr.toIntOrNull()?.coerceIn(0, 23)
                        
                        val endMin = endMinStr.toIntOrNull()?.coerceIn(0, 59)

                        // 验证（toIntOrNull 返回 null 表示不是数字）
                        if (startHour == null || startMin == null || endHour == null || endMin == null) {
                            ToastUtil.errorToast("时间值无效，小时范围：0-23，分钟范围：0-59")
                        }

                        // 自动格式化为 HH:mm 格式（如 9:00 -> 09:00）
                        val formattedStart = String.format("%02d:%02d", startHour, startMin)
                        val formattedEnd = String.format("%02d:%02d", endHour, endMin)

                        // 保存格式化后的时间段
                        mmkv.wallDefaultTime = formattedStart + formattedEnd

                        // 显示成功提示
                        ToastUtil.successToast("保存成功")

                        // 重新初始化 Adapter 以更新显示
                        initAdapter()
                        BaseUtil.log("[Widget] 设置时间段: $formattedStart-$formattedEnd")
                    } catch (e: Exception) {
                        // Reports the exception message for any failure while splitting,
                        // formatting or saving.
                        ToastUtil.errorToast("时间格式错误：${e.message}")
                        e.printStackTrace()
                    }
                }

            }
            // Runs for every id once the callback body returns. After a successful id-8 save, the
            // dialog's handler rebuilds the list again.
            initAdapter()
        }
        bin.rcv.layoutManager = LinearLayoutManager(this)
    }
}
