/*
 * Builds the settings screen as three RecyclerView lists: general settings, about links and file
 * statistics. Row clicks are routed by the integer id of each SettingItem, so each id must stay
 * unique within its list and match a branch in the click handler. Theme choices are saved to mmkv,
 * applied through AppCompatDelegate, and then the activity is recreated. The statistics list is
 * rebuilt from FileDeleteManager and FileMoveManager during setup, on every resume and after a
 * reset.
 */
package com.tormenia.ui.fragment.setting

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.R
import com.tormenia.base.BaseFragment
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.FragmentSettingBinding
import com.tormenia.ui.activity.SettingActivity
import com.tormenia.ui.activity.feedback.FeedbackActivity
import com.tormenia.ui.activity.privacy.PrivacyActivity
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.FileMoveManager
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.tormenia.view.StoragePermissionDialog
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设置界面
 */
@AndroidEntryPoint
class SettingFragment : BaseFragment<FragmentSettingBinding>() {


    /**
     * Builds the settings and about lists, each with a fresh adapter and a vertical layout
     * manager, then fills the statistics list. The theme rows show the current color and mode as
     * their value text.
     */
    override fun initUI() {
        // Id 6 has a click branch below but no row in this list. Only updateSettingList adds that
        // row.
        val settingList = listOf(
            SettingItem(10, getString(R.string.setting_manage_all_files_permission), R.drawable.permission),
            SettingItem(8, getString(R.string.setting_theme_color), R.drawable.theme_color, getThemeColorText()),
            SettingItem(9, getString(R.string.setting_theme_mode), R.drawable.theme, getThemeModeText()),
        ).toMutableList()

        // Any id with no matching branch is ignored, so a click on it does nothing.
        val settingAdapter = UserAdapter(settingList) { item ->
            when (item.id) {
                8 -> showThemeColorDialog()
                9 -> showThemeModeDialog()
                6 -> startActivity(Intent(requireContext(), SettingActivity::class.java))
                10 -> showStoragePermissionDialog()
            }
        }
        bin.settingRcv.apply {
            adapter = settingAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // 设置"关于我们"列表
        val aboutList = listOf(
            SettingItem(4, getString(R.string.setting_user_agreement), R.drawable.agreement),
            SettingItem(5, getString(R.string.setting_privacy_policy), R.drawable.privacy),
            SettingItem(7, getString(R.string.setting_about_us), R.drawable.about),
            SettingItem(14, getString(R.string.setting_feedback), R.drawable.feedback),
            SettingItem(15, getString(R.string.setting_add_qq_group), R.drawable.qq)
        ).toMutableList()

        // Each branch opens a screen or an external link. Ids 4 and 5 both open PrivacyActivity
        // and differ only by the type extra set in showUserAgreement.
        val aboutAdapter = UserAdapter(aboutList) { item ->
            when (item.id) {
                        4 -> showUserAgreement()
                        5 -> startActivity(Intent(requireContext(), PrivacyActivity::class.java))
                        7 -> {
                            // 关于我们功能
                            val webIntent = Intent(Intent.ACTION_VIEW, "https://www.sample-site.example/".toUri())
                            startActivity(webIntent)
                        }
                        14 -> {
                            val feedbackIntent = Intent(requireContext(), FeedbackActivity::class.java)
                            startActivity(feedbackIntent)
                        }
                        15 -> {
                            // 跳转到QQ群
                            try {
                                // If no installed app can handle this link, startActivity throws
                                // ActivityNotFoundException. The catch logs it and shows a warning
                                // toast, so the app does not crash.
                                val intent = Intent(
                                    Intent.ACTION_VIEW, 
                                    "https://qun.qq.com/universal-share/share?ac=1&authKey=YOUR_AUTH_KEY&busi_data=YOUR_BUSI_DATA&data=YOUR_DATA&svctype=4&tempid=h5_group_info".toUri()
                                )
                                // NEW_TASK starts the external handler in its own task instead of
                                // stacking it on this one.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.warningToast(getString(R.string.setting_qq_not_found))
                            }
                        }
                    }
        }
        bin.aboutRcv.apply {
            adapter = aboutAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // 更新数据统计
        updateDataStatistics()
    }


    /**
     * Reads the current totals from both managers and replaces the statistics adapter with a new
     * one. Each call shows a fresh snapshot instead of updating rows in place.
     */
    private fun updateDataStatistics() {
        // 获取删除统计
        val deleteStats = FileDeleteManager.getStatistics()
        // 获取移动统计
        val moveStats = FileMoveManager.getStatistics()
        
        // Converts bytes to megabytes as an unrounded Double. For example, a totalSize of
        // 5,242,880 gives 5.0, and 1,572,864 gives 1.5.
        val deleteSizeMB =(deleteStats.totalSize / (1024.0 * 1024.0))
        val moveSizeMB =(moveStats.totalSize / (1024.0 * 1024.0))
        
        // 创建数据统计列表
        val dataList = listOf(
            StatisticsItem(11, getString(R.string.setting_delete_statistics), R.drawable.delete, deleteStats.successCount, deleteStats.failCount, deleteSizeMB),
            StatisticsItem(12, getString(R.string.setting_move_statistics), R.drawable.move, moveStats.successCount, moveStats.failCount, moveSizeMB)
        )
        
        // 创建重置按钮列表
        val resetList = mutableListOf<Any>()
        // resetList holds both statistics rows followed by the reset row, so the reset row is
        // always last. dataList is also passed to the adapter on its own.
        resetList.addAll(dataList)
        resetList.add(
            SettingItem(13, getString(R.string.setting_reset_statistics), R.drawable.refresh, getString(R.string.setting_reset_data))
        )
        
        // Only a SettingItem with id 13 reacts to a click. Clicks on StatisticsItem rows match no
        // branch and do nothing.
        val dataAdapter = MixedStatisticsAdapter(dataList, resetList) { item ->
            when (item) {
                is SettingItem -> {
                    when (item.id) {
                        // Nothing is cleared until the user confirms. Then both managers are reset
                        // and updateDataStatistics rebuilds the list from the cleared counts
                        // before the success toast appears.
                        13 -> {
                            // 重置统计数据
                            EchoDialog.showConfirm(
                                requireContext(),
                                getString(R.string.setting_reset_statistics_title),
                                getString(R.string.setting_reset_statistics_message),
                                onConfirm = {
                                    FileDeleteManager.resetAllStatistics()
                                    FileMoveManager.resetStatistics()
                                    updateDataStatistics()
                                    ToastUtil.successToast(getString(R.string.setting_statistics_reset))
                                }
                            )
                        }
                    }
                }
            }
        }
        
        bin.dataRcv.apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }
    
    /**
     * Rebuilds the statistics list every time the fragment resumes, so the counts are read again
     * from both managers.
     */
    override fun onResume() {
        super.onResume()
        // 每次显示时更新数据统计
        updateDataStatistics()
    }
    
    /**
     * Maps the saved color index 0 to 6 to its label. Any other value shows the purple label, the
     * same as 0.
     */
    private fun getThemeColorText(): String {
        return when (mmkv.themeColor) {
            0 -> getString(R.string.theme_color_purple)
            1 -> getString(R.string.theme_color_orange)
            2 -> getString(R.string.theme_color_cyan)
            3 -> getString(R.string.theme_color_green)
            4 -> getString(R.string.theme_color_blue)
            5 -> getString(R.string.theme_color_pink)
            6 -> getString(R.string.theme_color_red)
            else -> getString(R.string.theme_color_purple)
        }
    }
    
    /**
     * Index 0, 1 and 2 map to follow system, light and dark. Any other stored value falls back to
     * the follow-system label.
     */
    private fun getThemeModeText(): String {
        return when (mmkv.themeMode) {
            0 -> getString(R.string.theme_mode_follow_system)
            1 -> getString(R.string.theme_mode_light)
            2 -> getString(R.string.theme_mode_dark)
            else -> getString(R.string.theme_mode_follow_system)
        }
    }
    
    /**
     * The callback saves the chosen id before applyTheme reads mmkv. That order lets the new value
     * be applied and shown in the refreshed list.
     */
    private fun showThemeColorDialog() {
        com.tormenia.view.ThemeColorDialog { colorId ->
            // 保存主题颜色
            mmkv.themeColor = colorId
            // 应用主题
            applyTheme()
            // 刷新设置页面
            updateSettingList()
        }.show(parentFragmentManager, "ThemeColorDialog")
    }
    
    private fun showThemeModeDialog() {
        com.tormenia.view.ThemeModeDialog { modeId ->
            // 保存主题模式
            mmkv.themeMode = modeId
            // 应用主题
            applyTheme()
            // 刷新设置页面
            updateSettingList()
        }.show(parentFragmentManager, "ThemeModeDialog")
    }
    
    /**
     * Rebuilds the settings adapter with the current theme labels. Unlike initUI, it puts the id 6
     * row first, giving four rows. The layout manager set in initUI is kept, and only the adapter
     * is swapped.
     */
    private fun updateSettingList() {
        val settingList = listOf(
            SettingItem(6, getString(R.string.setting_settings), R.drawable.setting),
            SettingItem(10, getString(R.string.setting_manage_all_files_permission), R.drawable.permission),
            SettingItem(8, getString(R.string.setting_theme_color), R.drawable.theme_color, getThemeColorText()),
            SettingItem(9, getString(R.string.setting_theme_mode), R.drawable.theme, getThemeModeText()),
        ).toMutableList()

        val settingAdapter = UserAdapter(settingList) { item ->
            when (item.id) {
                8 -> showThemeColorDialog()
                9 -> showThemeModeDialog()
                6 -> startActivity(Intent(requireContext(), SettingActivity::class.java))
                10 -> showStoragePermissionDialog()
            }
        }
        bin.settingRcv.adapter = settingAdapter
    }

    
    /**
     * Theme mode 0, 1 and 2 map to the AppCompat follow-system, no-night and night modes. Any
     * other stored value leaves the default night mode unchanged, but the activity is still
     * recreated in every case.
     */
    private fun applyTheme() {
        // 应用主题模式
        val nightMode = when (mmkv.themeMode) {
            0 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM // 跟随系统
            1 -> AppCompatDelegate.MODE_NIGHT_NO // 浅色
            2 -> AppCompatDelegate.MODE_NIGHT_YES // 深色
            else -> null
        }
        if (nightMode != null) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
        
        // 重新创建Activity以应用新主题
        requireActivity().recreate()
    }


    /**
     * 显示关于我们对话框
     */
    private fun showAboutDialog() {
        EchoDialog.showConfirm(
            requireContext(),
            getString(R.string.setting_about_title),
            getString(R.string.setting_about_message),
            onConfirm = {}
        )
    }

    /**
     * 打开协议页面（type = 1）
     */
    private fun showUserAgreement() {
        // Opens PrivacyActivity with the extra type set to 1. The privacy row opens the same
        // activity without this extra.
        val intent = Intent(requireContext(), PrivacyActivity::class.java)
        intent.putExtra("type",1)
        startActivity(intent)
    }

    /**
     * 显示存储权限说明弹窗
     */
    private fun showStoragePermissionDialog() {
        // The permission request runs only when the dialog invokes its callback. Showing the
        // dialog by itself requests nothing.
        StoragePermissionDialog.newInstance { requestStoragePermission() }
            .show(parentFragmentManager, "StoragePermissionDialog")
    }
    
    /**
     * 请求存储权限
     */
    private fun requestStoragePermission() {
        // 判断系统版本
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // 检查是否已有MANAGE_EXTERNAL_STORAGE权限
            if (android.os.Environment.isExternalStorageManager()) {
                // On Android 11 and above, the check is for all-files access
                // (MANAGE_EXTERNAL_STORAGE). If it is already granted, only a toast is shown and
                // no settings screen opens.
                ToastUtil.successToast(getString(R.string.setting_has_permission))
                return
            }
            // 打开系统设置页面请求权限
            try {
                // First tries the per-app all-files access screen, addressed to this app with a
                // package: URI. If starting it throws, the catch opens the general screen that
                // lists apps with that access.
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = android.net.Uri.parse("package:" + requireContext().packageName)
                startActivity(intent)
                ToastUtil.infoToast(getString(R.string.setting_open_permission_in_settings))
            } catch (e: Exception) {
                // 如果上面的方法失败，尝试使用另一种方式
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivity(intent)
                ToastUtil.infoToast(getString(R.string.setting_open_permission_in_settings))
            }
            // Returns here so the legacy WRITE_EXTERNAL_STORAGE request below runs only below
            // Android 11.
            return
        }
        // 对于 Android 11 以下，请求传统的存储权限
        BaseUtil.requestPermission(
            requireContext(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            onSuccess = {
                ToastUtil.successToast(getString(R.string.setting_permission_granted))
            },
            onFailure = { doNotAskAgain ->
                if (doNotAskAgain) {
                    // doNotAskAgain picks the message. True shows the denied text, false
                    // shows the rejected text.
                    ToastUtil.errorToast(getString(R.string.setting_permission_denied))
                } else {
                    ToastUtil.warningToast(getString(R.string.setting_permission_rejected))
                }
            }
        )
    }

}
