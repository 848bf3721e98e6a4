/*
 * Shows the images from the saved target, or every image when the target is ALL_IMAGES, in a
 * swipeable pager. The current image can be deleted, or shown cropped while the zoom button is
 * held. The list reloads in a coroutine on each onResume, and mmkv.largeIndex keeps the position
 * across visits. A saved flag switches between click mode, where zoom crops the image, and move
 * mode, where the zoom and delete buttons can be dragged.
 */
package com.tormenia.ui.activity.large

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.ActivityLargeImageBinding
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.AllImagesScanner
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.ToastStatus
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.getOriginalFileName
import com.tormenia.utils.mmkv
import com.tormenia.utils.showDialog
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.launch

class LargeImageActivity : BaseActivity<ActivityLargeImageBinding>() {

    /**
     * This is created in initData only after a load returns images, and updateZoom checks it
     * before using it.
     */
    private lateinit var adapter: LargeImageAdapter

    // 追踪移动逻辑的变量
    private var dX = 0f
    /**
     * dX and dY hold the offset from the finger to the view's position at touch down. Both dragged
     * buttons share these fields and the start point.
     */
    private var dY = 0f
    private var startX = 0f
    private var startY = 0f
    /**
     * This is measured in raw screen pixels; a touch that moves less than this on both axes counts
     * as a tap.
     */
    private val CLICK_THRESHOLD = 20
    private val imageList = mutableListOf<String>()

    override fun initUI() {
        bin.back.setOnClickListener { finish() }
        bin.moreMenu.setOnClickListener { showPopupMenu(it) }
        bin.delete.setOnClickListener { deleteCurrentImage() }
        bin.mode.setOnClickListener { toggleMode() }
        // A saved move mode is set up again at start (toggleMode flips largeClick back to false).
        if (!mmkv.largeClick) { mmkv.largeClick = true; toggleMode() }
        initViewPager()
        // No adapter exists yet, so itemCount is 0 and this call only stores the index; the actual
        // jump happens after initData loads.
        jumpToPhoto(bin.viewPager, mmkv.largeIndex)
    }

     /**
      * Each call flips the saved mode. Entering click mode rebinds zoom through updateZoom, while
      * delete keeps its drag listener and still fires its click on a tap.
      */
     fun toggleMode() {
        mmkv.largeClick = !mmkv.largeClick

        if (mmkv.largeClick) {
            updateZoom(mmkv.largeIndex)
            bin.mode.setImageResource(R.drawable.click)
        } else {
            enableDrag(bin.zoom)
            enableDrag(bin.delete)
            bin.mode.setImageResource(R.drawable.move)
        }
    }

    /**
     * 核心移动逻辑：兼顾拖拽与点击
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableDrag(target: View) {
        target.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // For example, a view at x 100 touched at raw x 150 gives dX of -50, so a
                    // finger at 300 places the view at 250.
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                    startX = event.rawX
                    startY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    view.animate()
                        .x(event.rawX + dX)
                        .y(event.rawY + dY)
                        .setDuration(0)
                        .start()
                }
                MotionEvent.ACTION_UP -> {
                    val diffX = Math.abs(event.rawX - startX)
                    val diffY = Math.abs(event.rawY - startY)
                    // For example, moving 12 px across and 5 px down is a tap and clicks the view,
                    // while moving 25 px across is only a drag.
                    if (diffX < CLICK_THRESHOLD && diffY < CLICK_THRESHOLD) {
                        view.performClick() // 移动距离小于阈值时视为点击
                    }
                }
            }
            // Every event is consumed, which keeps the view's own click handling from running, so
            // taps reach it only through performClick above.
            true
        }
    }

    private fun deleteCurrentImage() {
        // 1. 更新并检查计数逻辑
        mmkv.largeDeleteCount += 1
        // The count rises on every press, even when nothing is deleted, and a log entry is sent
        // only when the count reaches a value in upCountList.
        if (BaseUtil.upCountList.contains(mmkv.largeDeleteCount)) {
            LogUtil.upInfoLog("CustomMoveCount", "自定义移动界面处理数量", mmkv.largeDeleteCount.toString())
        }

        val currentPos = bin.viewPager.currentItem
        if (currentPos !in imageList.indices) return

        val itemToDelete = imageList[currentPos]

        // 2. 调用删除管理器
        FileDeleteManager.deleteFile(this, itemToDelete, { success ->
            if (success) {
                // UI 移除
                imageList.removeAt(currentPos)
                // This runs only on success, so a failed delete leaves both the list and the pager
                // unchanged.
                adapter.notifyItemRemoved(currentPos)

                if (imageList.isNotEmpty()) {
                    // The pager stays on the same index, which now holds the next image, unless
                    // the last image was removed. For example, deleting position 4 of 5 leaves 4
                    // images and moves to position 3.
                    val nextPos = if (currentPos >= imageList.size) imageList.size - 1 else currentPos
                    jumpToPhoto(bin.viewPager, nextPos)
                    updateText(nextPos)
                    // This is posted so the image view is looked up after the pager has handled
                    // the removal and the jump.
                    bin.viewPager.post { updateZoom(nextPos) }
                }
            }
        })
    }

    fun jumpToPhoto(viewPager: ViewPager2, index: Int) {
        // An out-of-range index skips the scroll but is still saved, so a stale index is tried
        // again after the next load.
        if (index >= 0 && index < (viewPager.adapter?.itemCount ?: 0)) {
            viewPager.setCurrentItem(index, true)
        }
        mmkv.largeIndex = index
    }

    /**
     * 更新文字
     */
    fun updateText(imgIndex: Int) {
        if (imageList.isNotEmpty()) {
            val uriStr = imageList[imgIndex]
            BaseUtil.log(uriStr)
            val filesize = BaseUtil.getFileSizeInMb(this, uriStr).sizeInMb
            // The number counts from the end: with 10 images, position 0 shows 9 and position 9
            // shows 0.
            val originalSortIndex = imageList.size - imgIndex - 1
            // 更新 UI
            bin.total.text = "/${imageList.size}"
            bin.index.text = originalSortIndex.toString()
            bin.size.text = "$filesize MB"
            bin.name.text = getOriginalFileName(this, Uri.parse(uriStr), 15)
        }
    }

    private fun initViewPager() {
        bin.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mmkv.largeIndex = position
                // This is posted so the lookup runs after the selection has been handled.
                bin.viewPager.post { updateZoom(position) }
                updateText(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val current = bin.viewPager.currentItem
                    updateZoom(current)
                    updateText(current)
                }
            }
        })
    }

    private fun updateZoom(position: Int) {
        // The adapter exists only after a non-empty load; before that this does nothing. In move
        // mode the zoom button keeps its drag listener.
        if (::adapter.isInitialized && mmkv.largeClick) {
            // If no image view is found for the position, the previous touch listener on zoom
            // stays in place.
            adapter.getImageViewAt(position, bin.viewPager)?.let { imageView ->
                bin.zoom.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // While the button is held, the image is cropped to fill the view, and
                            // release restores the fitted view. Any other action returns false.
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    /**
     * This runs from onResume, so coming back from FolderActivity reloads from whatever path is
     * saved at that point. With no path it only shows a hint and leaves the current list as it is.
     */
    fun initData() {
        val loadingDialog = LoadingDialog(this)
        if(mmkv.targetUrl.isNullOrEmpty()) {
            ToastUtil.showToast("点击右上角菜单选择文件路径", ToastStatus.WARNING)
            return
         } else {
            loadingDialog.show()
            // 启动协程
            lifecycleScope.launch {
                val startTime = System.currentTimeMillis()
                // 读取列表
                val newList = if (mmkv.targetUrl == "ALL_IMAGES") {
                    AllImagesScanner.scanAllImages(this@LargeImageActivity)
                } else {
                    BaseUtil.getImgListByUrl(applicationContext, mmkv.targetUrl)
                }
                Log.d("ANR_TRACE", "异步加载耗时：${System.currentTimeMillis() - startTime} ms，共 ${newList.size} 张图")
                // 更新列表
                imageList.clear()
                imageList.addAll(newList)
                bin.total.text=   getString(R.string.total_images, imageList.size)
                // 更新UI
                loadingDialog.dismiss()
                // A new adapter is made on each non-empty load, and the saved index is applied
                // once the adapter has items.
                if (imageList.isNotEmpty()) {
                    adapter = LargeImageAdapter(imageList)
                    bin.viewPager.adapter = adapter
                    // 跳转到记录的索引位置
                    jumpToPhoto(bin.viewPager, mmkv.largeIndex)
                }
            }
        }
    }

    private fun showPopupMenu(anchor: View) {
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(R.menu.large_image_menu, menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.select_folder ->{
                        val intent = Intent(this@LargeImageActivity, FolderActivity::class.java).apply {
                            putExtra("INTENTION", 0)
                        }
                        startActivity(intent)
                        true
                    }
                    R.id.reset_location -> { jumpToPhoto(bin.viewPager, 0); true }
                    else -> false
                }
            }
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the hint is shown, so the hint appears only once, and that
        // first load happens in the dialog's callback.
        if (mmkv.largeShowInfo) {
            mmkv.largeShowInfo = false
            showDialog(
                "提示",
                "点击放大可以缩放图片,点击模式按钮可以把放大和删除按钮拖动到舒适的位置，菜单可设置路径和重置索引。"
            ){
                initData()
            }
        } else {
            initData()
        }
    }





    override fun expandBar(): Boolean {
        return true
    }

    override fun initListeners() {
    }

}
