/*
 * Builds the RecyclerView adapter for the widget settings screen, plus the list of setting rows it
 * shows. Each WidgetConfig gets a view-type key from its type and is inflated as a text row or a
 * switch row. Switch rows write their toggle straight into mmkv. Text rows route clicks by id to
 * FolderActivity, to an input dialog that writes mmkv, or to the caller's onClick callback.
 * getWidgetConfigList reads the current mmkv values on each call, so rebuilding the adapter from
 * it shows fresh values, while edits made here only patch the row's value text in place.
 */
package com.tormenia.ui.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import com.tormenia.R
import com.tormenia.base.BaseMultiAdapter
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.SettingSwitchItemBinding
import com.tormenia.databinding.SettingTextItemBinding
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog

/**
 * Holds no state and only exposes the factory in its companion object, so callers use
 * WidgetConfigAdapter.createWidgetConfigAdapter(...).
 */
class WidgetConfigAdapter {
    companion object {
        /**
         * 创建自定义adapter
         */
        fun createWidgetConfigAdapter(
            list: List<WidgetConfig>,
            onClick: (Int) -> Unit = {}
        ): BaseMultiAdapter<WidgetConfig> {
            // The arguments are, in order: the items, a selector that gives each item a view-type
            // key, the inflater for each key, and the binder run for every bound row. onClick
            // defaults to a no-op, so ids 8 and 10 do nothing unless the caller passes a callback.
            return BaseMultiAdapter(
                list,
                { data, _ ->
                    when (data.type) {
                        // This when is used as an expression and must be exhaustive over
                        // SettingType, so adding an enum constant fails to compile here until it
                        // gets a key.
                        SettingType.TEXT -> 0
                        SettingType.SWITCH -> 1
                        SettingType.SEEKBAR -> 2
                    }
                },
                mapOf(
                    0 to { inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean -> SettingTextItemBinding.inflate(inflater, parent, attachToParent) },
                    1 to { inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean -> SettingSwitchItemBinding.inflate(inflater, parent, attachToParent) },
                ),
                { binding, data, _ ->
                    val context: Context = binding.root.context
                    // The binding's runtime class, set by the inflater picked for the item's key,
                    // decides which branch runs. Listeners are reassigned on every bind, so a
                    // recycled row acts on its current item's id.
                    when (binding) {
                        is SettingSwitchItemBinding -> {
                            binding.apply {
                                img.setImageResource(data.img)
                                title.text = data.title
                                value.text = data.value
                                // The checked state is restored before the new listener is
                                // attached, so setting it from data does not trigger the listener
                                // added below.
                                status.isChecked = data.status
                                // Each toggle writes the flag for this row's id to mmkv at once,
                                // with no separate save step. An id outside this when still gets
                                // its value text updated.
                                status.setOnCheckedChangeListener { _, isChecked ->
                                    when (data.id) {
                                        2 -> {
                                            //是否改变壁纸
                                            mmkv.wallAndWall = isChecked
                                        }

                                        3 -> {
                                            // 是否开启定时切换
                                            mmkv.wallisTiming = isChecked
                                        }

                                        5 -> {
                                            //是否显示同步
                                            mmkv.wallShowSync = isChecked
                                        }

                                        6 -> {
                                            //是否开启根据时间段切换壁纸
                                            mmkv.wallSwitchWall = isChecked
                                        }
                                    }
                                    // Uses the same 是/否 strings that getWidgetConfigList derives
                                    // from the stored flags, so the row reads the same after the
                                    // list is rebuilt.
                                    value.text = if (isChecked) "是" else "否"
                                }
                                root.setOnClickListener {

                                }
                            }
                        }

                        is SettingTextItemBinding -> {
                            binding.apply {
                                img.setImageResource(data.img)
                                title.text = data.title
                                value.text = data.value
                                // Clicks dispatch on data.id: ids 0 and 9 open FolderActivity, 4
                                // and 11 show a numeric input dialog, and 8 and 10 go to the
                                // caller's onClick. Any other id does nothing.
                                root.setOnClickListener {
                                    when (data.id) {
                                        0 -> {
                                            val intent = Intent(context, FolderActivity::class.java).apply {
                                                // The only difference between the two FolderActivity
                                                // launches is this INTENTION extra, which is 3 here
                                                // and 4 for id 9.
                                                putExtra("INTENTION", 3)
                                            }
                                            // Starting an activity from a non-Activity Context
                                            // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
                                            // With an Activity context, the launch stays in the
                                            // current task.
                                            if (context !is Activity) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            }
                                            context.startActivity(intent)
                                        }

                                        // The dialog limits the keyboard to digits. The entered
                                        // text is converted with toLong, stored as seconds and
                                        // shown with a 秒 suffix.
                                        4 -> {
                                            // 修改切换时间(秒)
                                            EchoDialog.showInput(
                                                context,
                                                "修改切换时间",
                                                "输入切换时间(秒)",
                                                inputType = InputType.TYPE_CLASS_NUMBER
                                            ) { time ->
                                                mmkv.wallSwitchTime = time.toLong()
                                                ToastUtil.successToast("保存成功")
                                                // Only this row's text is patched; the list itself
                                                // is not rebuilt.
                                                value.text = "${time}秒"
                                            }
                                        }

                                        8 -> {
                                            // Forwards the id to the caller;
                                            // WidgetConfigureActivity answers 8 by showing its
                                            // time-range dialog.
                                            onClick(data.id)
                                        }

                                        9 -> {
                                            val intent = Intent(context, FolderActivity::class.java).apply {
                                                putExtra("INTENTION", 4)
                                            }
                                            if (context !is Activity) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            }
                                            context.startActivity(intent)
                                        }

                                        10 -> {
                                            onClick(data.id)
                                        }
                                        11 -> {
                                            // 小组件图像质量(0-100)
                                            EchoDialog.showInput(
                                                context,
                                                "小组件图像质量(0-100)",
                                                "比如 50",
                                                inputType = InputType.TYPE_CLASS_NUMBER
                                            ) {
                                                // Non-numeric or empty input falls back to 50, and
                                                // numbers are clamped to 10..100. For example, "5"
                                                // becomes 10, "250" becomes 100 and "abc" becomes
                                                // 50. The clamped value, not the typed one, is both
                                                // saved and displayed.
                                                val target = it.toIntOrNull()?.coerceIn(10, 100) ?: 50
                                                mmkv.wallWidgetQuality = target
                                                ToastUtil.successToast("已设置为 $target")
                                                value.text = target.toString()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * 小组件设置项列表
 */
fun getWidgetConfigList() =
    listOf(
        WidgetConfig(
            id = 0,
            img = R.drawable.link_shadow_setting,
            title = "路径管理",
            value = if (mmkv.wallUrlName.isNotBlank()) mmkv.wallUrlName else BaseUtil.prettyPath(mmkv.wallUrl),
            type = SettingType.TEXT,
        ),
        WidgetConfig(
            id = 2,
            img = R.drawable.wall,
            title = "是否改变壁纸",
            value = if (mmkv.wallAndWall) "是" else "否",
            status = mmkv.wallAndWall,
            type = SettingType.SWITCH
        ),
        WidgetConfig(
            id = 5,
            img = R.drawable.link_shadow_setting,
            title = "组件是否和壁纸同步",
            value = if (mmkv.wallShowSync) "是" else "否",
            status = mmkv.wallShowSync,
            type = SettingType.SWITCH
        ),
        WidgetConfig(
            id = 6,
            img = R.drawable.time,
            title = "根据时间段切换壁纸",
            value = if (mmkv.wallSwitchWall) "是" else "否",
            status = mmkv.wallSwitchWall,
            type = SettingType.SWITCH
        ),
        WidgetConfig(
            id = 8,
            img = R.drawable.time,
            title = "切换壁纸时间段",
            value = BaseUtil.getWallDefaultTime(mmkv.wallDefaultTime),
            type = SettingType.TEXT
        ),
        WidgetConfig(
            id = 9,
            img = R.drawable.default_folder,
            title = "默认壁纸文件夹",
            value = if (mmkv.wallDefaultUrlName.isNotBlank()) mmkv.wallDefaultUrlName else BaseUtil.prettyPath(mmkv.wallDefaultUrl),
            type = SettingType.TEXT
        ),
        WidgetConfig(
            id = 11,
            img = R.drawable.link_shadow_setting,
            title = "小组件图像质量(0-100)",
            value = mmkv.wallWidgetQuality.toString(),
            type = SettingType.TEXT
        ),
    ).toMutableList()
