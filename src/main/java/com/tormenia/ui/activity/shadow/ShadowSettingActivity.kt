/*
 * Shows the shadow settings screen as two lists: text rows built from current mmkv values, and a
 * seekbar list. Each onResume rebuilds the row values, so a change made on another screen shows on
 * return, while both adapters are created only on the first resume. Row ids are not positions: the
 * row with id 3 is listed before the row with id 2.
 */
package com.tormenia.ui.activity.shadow

import androidx.recyclerview.widget.LinearLayoutManager

import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityShadowSettingBinding
import com.tormenia.utils.mmkv

class ShadowSettingActivity : BaseActivity<ActivityShadowSettingBinding>() {
    // 图文适配器（lateinit表示后续初始化）
    private lateinit var textAdapter: ShadowSettingTextAdapter
    // 滑块适配器
    private var seekbarAdapter: ShadowSettingSeekbarAdapter? = null

    // 页面恢复时执行（从后台切回前台/返回时触发）
    override fun onResume() {
        super.onResume()

        // 初始化适配器并绑定数据
        setupAdapters()

        // 返回按钮点击事件：直接关闭当前页面
        bin.back.setOnClickListener { finish() }
    }

    /**
     * 初始化适配器并绑定数据到RecyclerView
     */
    private fun setupAdapters() {
        // 构建设置项列表（包含id/标题/图标/当前值）
        val textList = mutableListOf(ShadowSetting(
                id = 0,
                title = "路径管理",
                img = R.drawable.link_shadow_setting,
                value = mmkv.shadowUrl
            ), ShadowSetting(
                id = 1,
                title = "切换时间",
                img = R.drawable.time_shadow_setting,
                value = mmkv.switchTimeShadow.toString()
            ), ShadowSetting(
                id = 3,
                title = "显示模式",
                img = R.drawable.type_shadow_setting,
                value = getShadowTypeValue(mmkv.showTypeShadow)
            ), ShadowSetting(
                id = 2,
                title = "比例显示模式",
                img = R.drawable.shadow_setting_scale,
                value = if (mmkv.shadowIsAuto) "自动计算模式" else "手动设置"
            ),
            ShadowSetting(
                id = 4,
                title = getShadowScaleTitle(mmkv.shadowShowScaleType),
                img = R.drawable.shadow_setting_ho,
                value = getShadowScaleValue(mmkv.shadowShowScaleType)
            ))

        // Creating the adapter only once stops its listener and layout manager from being replaced
        // on every resume; later resumes only push new data.
        if (!this::textAdapter.isInitialized) {
            textAdapter = ShadowSettingTextAdapter().apply {
                // 任意设置变化时标记返回结果
                setOnSettingChangedListener {
                    // Any change marks the result as OK, so the caller gets RESULT_OK once
                    // something was edited, even if the user then leaves through the back button.
                    setResult(RESULT_OK)
                }

            }
            // 为图文RecyclerView绑定适配器和布局管理器
            bin.textRcv.adapter = textAdapter
            bin.textRcv.layoutManager = LinearLayoutManager(this@ShadowSettingActivity)
        }

        // 更新图文适配器数据
        textAdapter.updateData(textList)

        // 初始化滑块适配器
        if (seekbarAdapter == null) {
            seekbarAdapter = ShadowSettingSeekbarAdapter()
            bin.seekbarRcv.adapter = seekbarAdapter
            bin.seekbarRcv.layoutManager = LinearLayoutManager(this)
        } else {
            // Later resumes only notify the existing seekbar adapter so that its rows redraw.
            seekbarAdapter?.notifyDataSetChanged()
        }

    }




}
