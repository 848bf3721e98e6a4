/*
 * Shows images from a folder URL kept in mmkv as a full-screen slideshow that rotates with the
 * device, paged by a ViewPager2 and advanced by a timer. onResume chooses one of three paths:
 * reuse the loaded list, ask the user to open settings, or reload in the background behind a
 * loading dialog. After a reload it builds a ShadowAdapter, registers a page callback and jumps to
 * the saved index. The callback and jumpToPhoto keep index and mmkv.largeIndex in step, and the
 * timer reads index to pick the next page. The timer is restarted after manual swipes and
 * cancelled in onPause and onDestroy.
 */
package com.tormenia.ui.activity.shadow

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ActivityShadowBinding
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.mmkv
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tapping bin.view or an image opens ShadowSettingActivity; coming back from it runs onResume,
 * which reloads the list only when mmkv.shadowUrl has changed.
 */
class ShadowActivity : BaseActivity<ActivityShadowBinding>() {

    /**
     * Current page position; it is written to the saved instance state and mirrored into
     * mmkv.largeIndex.
     */
    private var index = 0//下标
    private var autoSwitchJob: Job? = null//自动切换一张
    private var adapter: ShadowAdapter? = null//适配器
    private val imageList = mutableListOf<String>()
    /**
     * The shadowUrl the list was last loaded from; it starts empty, so the first onResume with a
     * configured URL always reloads.
     */
    private var currentPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        // 安全地从 savedInstanceState 或 intent 获取索引. Without either, the pager reopens at the
        // stored last position.
        index = savedInstanceState?.getInt("current_index")
            ?: intent.getIntExtra("imgIndex", mmkv.largeIndex)


        // 设置点击事件
        bin.view.setOnClickListener {
            startActivity(Intent(this, ShadowSettingActivity::class.java))
        }
    }

    /**
     * Does nothing while adapter is null. It must run before jumpToPhoto, because jumpToPhoto
     * rejects every target while the pager has no adapter.
     */
    private fun setupAdapter() {
        adapter?.let { newAdapter ->
            BaseUtil.log("设置适配器，当前索引: $index", TagType.SHADOW)
            // 设置适配器
            bin.viewPager.adapter = newAdapter

            // 移除之前可能存在的回调，避免重复添加
            pageChangeCallback?.let {
                // Each reload calls this again, and an old callback left registered would also
                // write index and restart the timer.
                bin.viewPager.unregisterOnPageChangeCallback(it)
            }

            // 创建新的回调并保存引用
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    BaseUtil.log("页面切换-从 $index 到 $position", TagType.SHADOW)
                    // This fires for timer moves, swipes and jumpToPhoto alike, so index always
                    // follows the visible page.
                    index = position
                    mmkv.largeIndex = position

                    // 检测到手动滑动，重置自动切换
                    if (isUserScrolling) {
                        BaseUtil.log("检测到手动滑动，重置自动切换计时器", TagType.SHADOW)
                        // Only a drag marks the change as manual. For example, with a 5 s interval
                        // and a swipe at 3 s, the next automatic move comes 5 s after the swipe.
                        startAutoSwitch()
                        isUserScrolling = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            BaseUtil.log("页面滑动状态：空闲", TagType.SHADOW)
                        }

                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            BaseUtil.log("检测到用户开始拖拽", TagType.SHADOW)
                            isUserScrolling = true
                        }

                        ViewPager2.SCROLL_STATE_SETTLING -> {
                            BaseUtil.log("页面正在滑动到目标位置", TagType.SHADOW)
                        }
                    }
                }
            }

            // 注册新的回调
            bin.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
        }
    }

    /**
     * Set on drag start and cleared once the resulting page is selected.
     */
    private var isUserScrolling = false
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化时刷新适配器
        adapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_index", index)
    }

    override fun onResume() {
        super.onResume()
        // 判断数据是否需要刷新
        val dataChanged = currentPath != mmkv.shadowUrl
        // A non-empty list with an unchanged URL only refreshes the pager and resumes the timer.
        if (imageList.isNotEmpty() && !dataChanged) {
            // 数据未变化，刷新适配器并继续自动切换
            adapter?.notifyDataSetChanged()
            startAutoSwitch()
        } else if (mmkv.shadowUrl.isEmpty()) {
            ToastUtil.showToast("点击屏幕底部进入设置界面", ToastStatus.WARNING)
            // Returns with no timer started, so nothing moves until a URL is set.
            return
        } else {
            val loadingDialog = LoadingDialog(this)

            // 在启动任务前，先显示弹窗
            loadingDialog.show()

            // The loading dialog is dismissed in finally, so it closes on success, on an empty
            // folder and on an exception.
            lifecycleScope.launch {
                try {
                    val start = System.currentTimeMillis()
                    val newImgList = BaseUtil.getImgListByUrl(applicationContext, mmkv.shadowUrl)
                    Log.d("ANR_TRACE", "异步加载耗时：${System.currentTimeMillis() - start} ms，共 ${newImgList.size} 张图")
                    imageList.clear()
                    imageList.addAll(newImgList)
                    currentPath = mmkv.shadowUrl

                    if (imageList.isNotEmpty()) {
                        adapter = ShadowAdapter(imageList) {
                            startActivity(Intent(this@ShadowActivity, ShadowSettingActivity::class.java))
                        }
                        setupAdapter()
                        // The index may come from a previous, larger folder. If it is past the
                        // end of the new list, start at 0.
                        val targetIndex = if (index < imageList.size) index else 0
                        // Jumps without animation, so the restored page appears directly.
                        jumpToPhoto(bin.viewPager, targetIndex, false)
                        // The timer starts only when images exist. An empty folder or a failed
                        // load leaves it stopped.
                        startAutoSwitch()
                    } else {
                        ToastUtil.showToast("所选文件夹中没有图片", ToastStatus.WARNING)
                    }
                } catch (e: Exception) {
                    Log.e("ShadowActivity", "加载图片失败", e)
                    ToastUtil.showToast("加载图片失败: ${e.message}", ToastStatus.ERROR)
                } finally {
                    // 无论成功或失败，关闭弹窗
                    loadingDialog.dismiss()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // 停止自动切换
        stopAutoSwitch()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoSwitch()
    }

    override fun hideStatusBar() = true
    override fun expandBar() = true


    /**
     * Stops any earlier job first, so at most one timer runs. The first move waits a full
     * interval; for example, switchTimeShadow 5 gives delay(5000).
     */
    private fun startAutoSwitch() {
        // 每次启动前都先彻底停止旧的
        stopAutoSwitch()
        BaseUtil.log("开始自动切换，设置时间: ${mmkv.switchTimeShadow}秒", TagType.SHADOW)

        autoSwitchJob = lifecycleScope.launch {
            delay(mmkv.switchTimeShadow * 1000)
            while (true) {
                val currentAdapter = bin.viewPager.adapter
                val itemCount = currentAdapter?.itemCount ?: 0
                BaseUtil.log("自动切换-当前索引: $index, 总数: $itemCount", TagType.SHADOW)
                if (itemCount > 0) {
                    // Wraps to the start: with 4 items and index 3, nextIndex is 0. index is
                    // updated later by onPageSelected, not here.
                    val nextIndex = if (index + 1 < itemCount) index + 1 else 0

                    // 确保在UI线程中执行页面切换
                    runOnUiThread {
                        // 再次检查适配器状态，避免在异步操作中适配器已经改变
                        val adapterNow = bin.viewPager.adapter
                        // The adapter is read again at the moment of switching, because it may
                        // have been replaced since itemCount was taken.
                        if (adapterNow != null) {
                            BaseUtil.log("自动切换-切换到索引: $nextIndex", TagType.SHADOW)
                            // 使用 setCurrentItem(item, smoothScroll)
                            bin.viewPager.setCurrentItem(nextIndex, true)
                        } else {
                            BaseUtil.log("自动切换-适配器为空，无法切换", TagType.SHADOW)
                        }
                    }
                } else {
                    BaseUtil.log("自动切换-没有项目可切换", TagType.SHADOW)
                }
                delay(mmkv.switchTimeShadow * 1000)
            }
        }
    }

    /**
     * Does nothing when no job exists, so onPause and onDestroy can both call it.
     */
    private fun stopAutoSwitch() {
        if (autoSwitchJob != null) {
            BaseUtil.log("停止自动切换", TagType.SHADOW)
            autoSwitchJob?.cancel()
            autoSwitchJob = null
        }
    }

    /**
     * @param viewPager ViewPager2
     * @param targetIndex 跳转到的目标图片索引
     * @param smooth 是否平滑滚动
     */
    fun jumpToPhoto(
        viewPager: ViewPager2,
        targetIndex: Int,
        smooth: Boolean
    ) {
        val listSize = viewPager.adapter?.itemCount ?: 0
        // Targets out of range are ignored and leave index unchanged. While there is no adapter
        // the count is 0, so every target is out of range.
        if (targetIndex < 0 || targetIndex >= listSize) return

        viewPager.setCurrentItem(targetIndex, smooth)
        // Stores the position here as well, so it is kept even if no page-selected event follows.
        index = targetIndex
        mmkv.largeIndex = index
    }
}
