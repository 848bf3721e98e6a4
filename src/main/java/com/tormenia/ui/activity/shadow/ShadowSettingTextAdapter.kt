/*
 * Shows shadow setting rows and runs a click action chosen by each item's id, not by its position.
 * An action opens FolderActivity, asks for a switch time in a dialog, or steps a stored mmkv
 * setting and rewrites the row's text at once. The host fills the list through updateData. It can
 * also register a callback with setOnSettingChangedListener, which runs after the mode, type and
 * scale settings change.
 */
package com.tormenia.ui.activity.shadow

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tormenia.databinding.SettingTextItemBinding
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog

class ShadowSettingTextAdapter :
    RecyclerView.Adapter<ShadowSettingTextAdapter.ViewHolder>() {

    private var onItemClickListener: ((ShadowSetting) -> Unit)? = null
    private var onSettingChanged: (() -> Unit)? = null

    /**
     * The adapter owns this list. updateData copies elements into it, and clicks never change the
     * items, so a rebind shows the text from the last list passed to updateData.
     */
    private var dataList = mutableListOf<ShadowSetting>()

    fun setOnSettingChangedListener(listener: () -> Unit) {
        this.onSettingChanged = listener
    }

    // 更新数据的方法
    fun updateData(newList: List<ShadowSetting>) {
        dataList.clear()
        dataList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SettingTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val context = holder.binding.root.context

        with(holder.binding) {
            title.text = item.title
            img.setBackgroundResource(item.img)
            value.text = item.value

            // A new listener is set on each bind and captures this item and this holder's views,
            // so a recycled row acts on its current item. Ids outside 0 to 4 do nothing.
            root.setOnClickListener {
                when(item.id){
                    0->{
                        val intent = Intent(context, FolderActivity::class.java)
                        intent.putExtra("INTENTION", 1)
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                    1->{
                        // Only a whole number of seconds above 0 is saved; anything else is refused
                        // with a warning. The row then shows the value read back from storage.
                        EchoDialog.showInput(
                            context = context,
                            title = "设置切换时间",
                            inputHint = "输入切换时间(秒)",
                            inputType = InputType.TYPE_CLASS_TEXT,
                            onPositive = {
                                val time = it.toLongOrNull()
                                if (time == null || time <= 0) {
                                    ToastUtil.warningToast("请输入大于0的整数秒数")
                                    // This leaves only the dialog callback, so the stored time and
                                    // the row's text stay unchanged.
                                    return@showInput
                                }
                                mmkv.switchTimeShadow = time
                                ToastUtil.successToast("保存成功")
                                value.text = mmkv.switchTimeShadow.toString()
                            }
                        )
                    }
                    2->{
                        mmkv.shadowIsAuto = !mmkv.shadowIsAuto
                        value.text =
                            if (mmkv.shadowIsAuto) "自动计算模式" else "手动设置"
                        onSettingChanged?.invoke()
                    }
                    3->{
                        // Steps through 0 to 3 and wraps. From 3 the value becomes 4 and is then
                        // reset to 0, so the store briefly holds 4 before the label is read back.
                        mmkv.showTypeShadow++
                        if (mmkv.showTypeShadow > 3)
                            mmkv.showTypeShadow = 0
                        value.text = getShadowTypeValue(mmkv.showTypeShadow)
                        onSettingChanged?.invoke()
                    }
                    4->{
                        // Toggles between 0 and 1 the same way. Both title and value depend on
                        // this type, so both are rewritten.
                        mmkv.shadowShowScaleType++
                        if (mmkv.shadowShowScaleType > 1) mmkv.shadowShowScaleType = 0
                        title.text = getShadowScaleTitle(mmkv.shadowShowScaleType)
                        value.text = getShadowScaleValue(mmkv.shadowShowScaleType)
                        onSettingChanged?.invoke()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    class ViewHolder(val binding: SettingTextItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/**
 * Any value outside 0 to 3 gets the label for 0.
 */
fun getShadowTypeValue(type:Int):String{
    return when(type){
        0->"阴影模式:高斯模糊加小图"
        1->"普通模式:只显示图片"
        2->"小图模式:背景加小图"
        3->"高斯模糊无小图模式"
        else -> "阴影模式:高斯模糊加小图"
    }
}


/**
 * Any value other than 1 gives the label for 0; getShadowScaleValue follows the same rule.
 */
fun getShadowScaleTitle(type:Int) :String{
    return when(type){
        0->"横屏模式"
        1->"竖屏模式"
        else -> "横屏模式"
    }
}

fun getShadowScaleValue(type:Int):String{
    return when(type){
        0->"设置横屏模式图片显示的比例"
        1->"设置竖屏模式图片显示的比例"
        else -> "设置横屏模式图片显示的比例"
    }
}
