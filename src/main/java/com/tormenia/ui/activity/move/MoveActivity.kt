/*
 * Lets the user pick a source folder and a target folder, lists the source images, and moves an
 * image to the target when it is tapped. startInit fills imgList from the saved source path and
 * binds a DeleteAdapter whose clicks lead to handleImageClick. That handler copies the file,
 * deletes it along with every image listed before it, trims imgList and binds a fresh adapter.
 * onResume calls startInit, so coming back from the folder screen reloads the list when the source
 * path has changed.
 */
package com.tormenia.ui.activity.move

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ActivityMoveBinding
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.delete.DeleteAdapter
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.utils.AllImagesScanner
import com.tormenia.utils.FileDeleteManager
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.getLayoutManager
import com.tormenia.utils.mmkv
import com.tormenia.utils.showDialog
import com.tormenia.view.DeleteShowItemDialog
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.launch

class MoveActivity : BaseActivity<ActivityMoveBinding>() {


    /**
     * A new adapter is built after every load or move instead of being notified, and each one is
     * given imgList itself.
     */
    private lateinit var deleteAdapter:DeleteAdapter

    private val imgList= mutableListOf<String>()

    // The source folder that imgList was loaded from.
    private var loadedFromUrl = ""

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun initListeners() {

        bin.back.setOnClickListener {
            this@MoveActivity.finish()
        }

        bin.menu.setOnClickListener { showPopupMenu(it) }


    }

    private fun showPopupMenu(anchor: View) {
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(R.menu.move_menu, menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.from_url -> {
                        // INTENTION 5 opens the folder screen for the source path, and the next
                        // item uses 6 for the target path.
                        val intent = Intent(this@MoveActivity, FolderActivity::class.java)
                        intent.putExtra("INTENTION", 5)
                        startActivity(intent)
                        true
                    }

                    R.id.target_url -> {
                        val intent = Intent(this@MoveActivity, FolderActivity::class.java)
                        intent.putExtra("INTENTION", 6)
                        startActivity(intent)
                        true
                    }

                    R.id.list_type -> {
                        // Flips the stored list or grid preference and rebuilds the layout manager
                        // without reloading any images.
                        mmkv.deleteListGrid=!mmkv.deleteListGrid
                        bin.rcv.layoutManager =this@MoveActivity.getLayoutManager()

                        true
                    }
                    R.id.show_content -> {
                        DeleteShowItemDialog(this@MoveActivity).show {
                            deleteAdapter.notifyDataSetChanged()
                        }
                        true
                    }
                    else -> false
                }
            }
            show()
        }
    }



    /**
     * Copies imgList[index] to mmkv.moveTargetUrl, then deletes that file and every image before
     * it. For example, index 2 copies the third image, deletes images 0, 1 and 2, and leaves the
     * list starting at the old fourth image.
     */
    private fun handleImageClick(index: Int) {
        // The counter goes up on every tap, even an invalid one, and is logged only when it
        // reaches a value in BaseUtil.upCountList.
        mmkv.moveCount+=1
        if (BaseUtil.upCountList.contains(mmkv.moveCount)){
            LogUtil.upInfoLog("MoveCount","移动数量",mmkv.moveCount.toString())
        }
        BaseUtil.log("点击返回的索引:$index",TagType.MOVE)
        if (index !in imgList.indices) {
            ToastUtil.warningToast("操作异常，索引无效")
            return
        }

        val imgUrl=imgList[index]

        BaseUtil.log("获得的图片地址:$imgUrl",TagType.MOVE)
        lifecycleScope.launch {
            // 1. 复制文件到目标目录（suspend调用）
            val success = BaseUtil.moveFileByPathToTarget(this@MoveActivity,imgUrl, mmkv.moveTargetUrl)
            // Nothing is deleted unless the copy succeeded.
            if (success) {
                BaseUtil.log("复制成功，开始删除原文件", TagType.MOVE)
                // 2.首项直接删除后更新
                if (index==0){
                    FileDeleteManager.deleteFile(this@MoveActivity,imgUrl,{

                        if (it){
                            imgList.removeAt(0)
                            deleteAdapter =
                                DeleteAdapter(imgList, { index -> handleImageClick(index) })

                            bin.rcv.adapter = deleteAdapter

                            ToastUtil.successToast("移动成功")
                        }else{
                            ToastUtil.warningToast("删除原文件失败")
                        }
                    })
                // 3.不为首项需要删除多张
                }else{
                    // toList copies the earlier paths, so clearing imgList later does not change
                    // what is being deleted.
                    val deleteList=imgList.subList(0,index).toList()
                    // One callback is expected per file, which is index earlier images plus the
                    // tapped one. With index 3, the fourth callback does the cleanup.
                    val targetCount=index+1
                    // 文件删除回调的计数器
                    var count=0
                    deleteList.forEach {
                        FileDeleteManager.deleteFile(this@MoveActivity,it,{
                            // The count goes up whether or not a deletion succeeded.
                            count++
                            if (count==targetCount){
                                imgList.subList(0,index+1).clear()
                                deleteAdapter =
                                    DeleteAdapter(imgList, { index -> handleImageClick(index) })
                                bin.rcv.adapter = deleteAdapter
                                ToastUtil.successToast("移动成功，删除${index}张图片")
                            }
                        })
                    }
                    // The tapped file shares the same counter, so whichever callback arrives last
                    // trims the list.
                    FileDeleteManager.deleteFile(this@MoveActivity,imgUrl,{
                        count++
                        if (count==targetCount){
                            imgList.subList(0,index+1).clear()
                            deleteAdapter =
                                DeleteAdapter(imgList, { index -> handleImageClick(index) })
                            bin.rcv.adapter = deleteAdapter
                            ToastUtil.successToast("移动成功，删除${index}张图片")
                        }
                    })
                }
            } else {
                ToastUtil.warningToast("移动失败")
            }
        }
    }

    /**
     * Only warns until both paths are set. It reloads only when the list is empty or the source
     * path differs from the one last loaded, so an unchanged source keeps the current list.
     */
    fun startInit(){
        //任一路径为空时提示先选择路径
        if (mmkv.moveFromUrl.isEmpty()||mmkv.moveTargetUrl.isEmpty()){
            ToastUtil.warningToast("请先选择路径")
        }
        else if (imgList.isEmpty()||loadedFromUrl!=mmkv.moveFromUrl){
            loadedFromUrl=mmkv.moveFromUrl
            loadingDialog.show()
            lifecycleScope.launch {
                // The stored value ALL_IMAGES selects a scan of all images instead of one folder.
                val newList = if (mmkv.moveFromUrl=="ALL_IMAGES") {
                    AllImagesScanner.scanAllImages(this@MoveActivity)
                }else{
                    BaseUtil.getImgListByUrl(this@MoveActivity,mmkv.moveFromUrl)
                }
                // The list is refilled in place because handleImageClick and every adapter work on
                // this same list object.
                imgList.clear()
                imgList.addAll(newList)
                deleteAdapter =
                    DeleteAdapter(imgList, { index -> handleImageClick(index) })
                bin.rcv.layoutManager = this@MoveActivity.getLayoutManager()
                bin.rcv.adapter = deleteAdapter

                loadingDialog.dismiss()
            }

        }
    }

    override fun initUI() {

    }

    override fun onResume() {
        super.onResume()
        // The hint appears once because the flag is cleared before the dialog opens. Loading then
        // waits for the dialog's callback; on every later resume it runs at once.
        if (mmkv.moveShowInfo){
            mmkv.moveShowInfo=false
            showDialog("提示","点击菜单选定源文件夹以及目标文件夹之后，点击图片即可移动到目标文件夹。"){
                startInit()
            }
        }else{
            startInit()
        }



    }



}
