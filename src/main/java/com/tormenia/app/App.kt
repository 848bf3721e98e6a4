/*
 * Runs process-wide setup at launch: it initialises the storage, toast, dialog, device-identifier
 * and log libraries, applies the stored night mode, and makes sure a default wallpaper file
 * exists. MMKV is initialised first because the wallpaper and theme steps read and write values
 * through mmkv. It then registers AppLifecycleObserver for foreground and background logging. It
 * configures the crash screen to show CustomErrorActivity and to restart into MainActivity, then
 * logs the launch event.
 */
package com.tormenia.app

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import com.tormenia.MainActivity
import com.tormenia.R
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.CustomErrorActivity
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import java.io.FileOutputStream

@HiltAndroidApp
class App : Application(){
    override fun onCreate() {
        super.onCreate()
        // 初始化 MMKV 组件
        MMKV.initialize(this)
        // 初始Toast 框架
        Toaster.init(this)
        // 初始化内置壁纸
        initWallDefault()
        // 初始化弹窗框架
        EchoDialog.init(this)
        // 初始化设备标识符框架
        DeviceIdentifier.register(this)
        // 应用主题
        applyThemeMode()
        // 初始化日志框架
        LogUtil.init(this)
        // 注册 Activity 生命周期回调
        registerActivityLifecycleCallbacks(AppLifecycleObserver())
        // 初始化应用崩溃后指定返回路由
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .enabled(true)
            .showErrorDetails(true)
            .showRestartButton(true)
            .logErrorOnRestart(true)
            .trackActivities(true)
            .minTimeBetweenCrashesMs(2000)
            .restartActivity(MainActivity::class.java)
            .errorActivity(CustomErrorActivity::class.java)
            .apply()
        // 日志输出应用启动事件
        LogUtil.upBaseLog("EnterApp", "AppOnCreate事件")
    }

    /**
     * themeMode 0 follows the system's night setting, 1 forces light and 2 forces dark. Any other
     * value leaves the default night mode untouched.
     */
    private fun applyThemeMode() {
        when (mmkv.themeMode) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        // Out-of-range stored values are clamped before the lookup. For example, 9 becomes 6 and
        // picks Red, and -1 becomes 0 and picks Purple.
        val themeName = when (mmkv.themeColor.coerceIn(0, 6)) {
            0 -> "Theme.Tormenia.Purple"
            1 -> "Theme.Tormenia.Orange"
            2 -> "Theme.Tormenia.Cyan"
            3 -> "Theme.Tormenia.Green"
            4 -> "Theme.Tormenia.Blue"
            5 -> "Theme.Tormenia.Pink"
            6 -> "Theme.Tormenia.Red"
            else -> "Theme.Tormenia.Purple"
        }
        // getIdentifier returns 0 when no style has that name, and the check below then leaves the
        // current theme in place.
        val resId = resources.getIdentifier(themeName, "style", packageName)
        if (resId != 0) {
            setTheme(resId)
        }
    }

    private fun initWallDefault(){
        // 初始导入本地应用内壁纸
        val wallDefaultFile = File(filesDir, "default_wall.jpg")
        // The file is reused only when it exists and the copy is recorded as done; otherwise the
        // resource is copied again, overwriting the file.
        if (wallDefaultFile.exists() && mmkv.wallCopyDefault){
            // 本地文件已复制成功,记录的地址不是 content:// 或 file:// 时改为该文件的 URI
            if (!mmkv.wallDefaultImgUrl.startsWith("content://") && !mmkv.wallDefaultImgUrl.startsWith("file://")) {
                mmkv.wallDefaultImgUrl = wallDefaultFile.toURI().toString()
            }
        } else{
            // 保存默认壁纸到本地
            try {
                resources.openRawResource(R.drawable.icon).use { input ->
                    FileOutputStream(wallDefaultFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // 默认壁纸URI
                mmkv.wallDefaultImgUrl = wallDefaultFile.toURI().toString()
                // 默认壁纸复制成功
                mmkv.wallCopyDefault = true
            } catch (e: Exception) {
                // On failure the wallpaper URI and the copy flag keep their previous values.
                e.printStackTrace()
            }
        }
    }
}
