/*
 * Gives each screen a ViewBinding built by reflection from its type argument, and a fixed onCreate
 * order. That order is: stored theme before super.onCreate, edge-to-edge, binding, optional
 * status-bar hiding, content view, system-bar padding, then initUI and initListeners. Subclasses
 * steer it through the open flags and getRootView. bin is readable only between onCreate and
 * onDestroy; outside that window it throws.
 */
package com.tormenia.base

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.tormenia.R
import com.tormenia.utils.mmkv
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    private var _binding: VB? = null
    val bin: VB
        get() = _binding!!

    // 判断 UI 是否延展到状态栏区域,默认不延展
    protected open fun expandBar(): Boolean {
        return false
    }

    // 是否不显示系统状态栏,默认显示
    protected open fun hideStatusBar(): Boolean {
        return false
    }

    /**
     * Returning false skips the insets listener, so the root gets no system-bar padding.
     */
    protected open fun shouldApplySystemBarInsets(): Boolean {
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun getViewBinding(): VB {
        // This needs the concrete activity to extend BaseActivity directly with a concrete binding
        // class, as in MainActivity : BaseActivity<ActivityMainBinding>. The binding's static
        // inflate(LayoutInflater) is invoked with a null receiver.
        try {
            // 获取当前 Activity 的 Class 类型
            // 获取当前 Activity 的 Type 类型，父类为参数化类型
            val type = javaClass.genericSuperclass as ParameterizedType
            // 获取 ActivityX 传递的泛型类,如 Activity<VB: ViewBinding>,则拿到 VB 这个类,方法 getActualTypeArguments 为获取泛型类数组列表
            val viewBindingClass = type.actualTypeArguments[0] as Class<VB>
            // 拿到获取泛型类的所有方法,并且去找到 inflate 方法,此为加载 XML 布局文件转换为 ViewBinding 对象的方法
            val method = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
            // 通过反射调用 inflate 方法,并且把 LayoutInflater 传给方法来准备动态加载资源布局文件,返回一个 binding 实例
            return method.invoke(null, layoutInflater) as VB
        } catch (e: Exception) {
            // Any reflection failure stops onCreate here instead of continuing with a null
            // binding.
            throw IllegalStateException("Failed to initialize ViewBinding for ${javaClass.simpleName}", e)
        }
    }

    protected open fun initUI() {}

    protected open fun initListeners() {}

    // 隐藏状态栏,滑动时临时显示
    private fun setWindowBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
            window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and night mode are set before super.onCreate so the window and the inflated views
        // use the chosen style.
        applyTheme()
        super.onCreate(savedInstanceState)
        // 启用 Edge-to-Edge 显示
        enableEdgeToEdge()
        // 通过泛型获取 ViewBinding 并赋值
        _binding = getViewBinding()
        if (hideStatusBar()) setWindowBar()
        // 设置根布局
        setContentView(bin.root)
        if (shouldApplySystemBarInsets()) {
            getRootView()?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                    val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // With expandBar true only the top inset is dropped. For example, a top inset
                    // of 24 and a bottom inset of 48 give padding top 0 and bottom 48.
                    val topPadding = if (expandBar()) 0 else barInsets.top
                    view.setPadding(barInsets.left, topPadding, barInsets.right, barInsets.bottom)
                    insets
                }
            }
        }
        // 初始化 UI 和监听事件
        initUI()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null  // 释放引用，避免内存泄漏
    }

    /**
     * A null result, or a layout without a view of id main, leaves the root unpadded.
     */
    protected open fun getRootView(): View? {
        return findViewById(R.id.main)
    }

    private fun applyTheme() {
        when (mmkv.themeMode) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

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

        val resId = resources.getIdentifier(themeName, "style", packageName)
        if (resId != 0) {
            setTheme(resId)
        }
    }
}
