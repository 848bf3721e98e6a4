/*
 * Collects a feedback type, title, body and up to nine picked images, then sends them through
 * LogUtil.uploadFeedback. Picked URIs pile up in imageUris, which ImageListAdapter receives as the
 * same list, so a deletion in the preview changes what gets uploaded. Submitting checks the input
 * and disables the button. It then either copies the images to files in a coroutine and uploads
 * them, or uploads text only. The upload callback re-enables the button and closes the screen on
 * success.
 */
package com.tormenia.ui.activity.feedback

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityFeedbackBinding
import com.tormenia.log.FeedbackData
import com.tormenia.log.LogUtil
import com.tormenia.utils.ToastUtil
import com.tormenia.utils.copyImagesToTempFolder
import kotlinx.coroutines.launch

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    /**
     * Shared by reference with ImageListAdapter. The picker adds to it, the adapter's delete
     * button removes from it, and it is capped at nine entries.
     */
    private val imageUris = mutableListOf<Uri>()
    private val uploadedImageUrls = mutableListOf<String>()
    /**
     * Created on the first preview that has images, so it stays null until something is picked.
     */
    private var imageListAdapter: ImageListAdapter?= null
    // 图片选择回调
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val data: Intent? = result.data
        // clipData is used when the picker returns several items; a single pick arrives in
        // data.data instead.
        val clipData = data?.clipData

        val newUris = mutableListOf<Uri>()

        if (clipData != null) {
            // 多选模式 - 使用clipData，添加选中的图片（不超过剩余数量）
            val remainingSlots = 9 - imageUris.size
            if (remainingSlots > 0) {
                val itemCount = minOf(clipData.itemCount, remainingSlots)
                for (i in 0 until itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    newUris.add(uri)
                }
            }
        } else if (imageUris.size < 9) {
            // 单选模式 - 使用data.data
            data?.data?.let { uri ->
                newUris.add(uri)
            }
        }

        if (newUris.isNotEmpty()) {
            // 添加新选择的图片
            imageUris.addAll(newUris)
            updateImagePreview()
        } else if (imageUris.size >= 9) {
            ToastUtil.errorToast("最多只能选择9张图片")
        }
    }

    override fun initUI() {
        // Checks the bug type by default so a feedback type is selected from the start.
        bin.rgType.check(R.id.rb_bug)
        //点击事件
        bin.btnBack.setOnClickListener { finish() }
        bin.btnSelectImages.setOnClickListener {
            // Checked before launching so the picker does not open when no slot is left.
            if (imageUris.size >= 9) {
                ToastUtil.warningToast("最多只能选择9张图片")
                return@setOnClickListener
            }
            
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
                // Asks the picker for several items, which then come back in clipData.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 支持多选
            }
            imagePickerLauncher.launch(intent)
        }
        bin.btnSubmit.setOnClickListener { submitFeedback() }
    }

    /**
     * 更新图片预览
     */
    private fun updateImagePreview() {
        if (imageUris.isNotEmpty()) {
            if (imageListAdapter == null) {
                // Runs after the adapter has removed an item from imageUris. It redraws the whole
                // list and hides the preview once the last image is gone.
                imageListAdapter = ImageListAdapter(imageUris) {
                    // 删除后的回调，通知适配器更新
                    imageListAdapter!!.notifyDataSetChanged()
                    if (imageUris.isEmpty()) {
                        bin.imgRcv.visibility = View.GONE
                    }
                }
                bin.imgRcv.apply {
                    layoutManager = LinearLayoutManager(this@FeedbackActivity, LinearLayoutManager.HORIZONTAL, false)
                    adapter = imageListAdapter
                }
            } else {
                // 通知适配器数据已更改
                imageListAdapter!!.notifyDataSetChanged()
            }
            // Made visible again in case the last deletion hid it.
            bin.imgRcv.visibility = View.VISIBLE
        } else {
            bin.imgRcv.visibility = View.GONE
        }
    }

    /**
     * 提交反馈
     */
    private fun submitFeedback() {
        // Maps the checked radio button to the type string sent in FeedbackData.
        val feedbackType = when (bin.rgType.checkedRadioButtonId) {
            R.id.rb_bug -> "bug"
            R.id.rb_suggestion -> "suggestion"
            R.id.rb_complaint -> "complaint"
            R.id.rb_other -> "other"
            else -> {
                ToastUtil.warningToast("请选择反馈类型")
                bin.btnSubmit.isEnabled = true
                return
            }
        }
        val title = bin.etTitle.text.toString().trim()
        val content = bin.etContent.text.toString().trim()


        // 验证输入
        if (title.isEmpty()) {
            ToastUtil.errorToast("请输入反馈标题")
            return
        }
        if (content.isEmpty()) {
            ToastUtil.errorToast("请输入反馈内容")
            return
        }

        // 禁用提交按钮防止重复提交
        bin.btnSubmit.isEnabled = false

        // 如果有图片，先上传图片
        if (imageUris.isNotEmpty()) {
            uploadImagesAndSubmit(feedbackType, title, content)
        } else {
            // 没有图片，直接提交反馈
            submitFeedbackDirectly(feedbackType, title, content)
        }
    }

    /**
     * 上传图片并提交反馈
     */
    private fun uploadImagesAndSubmit(
        feedbackType: String,
        title: String,
        content: String
    ) {
        // 使用协程处理图片上传
        lifecycleScope.launch {
            // 复制Uri到文件
            val imageFiles = copyImagesToTempFolder(this@FeedbackActivity, imageUris)

            // If no file could be made, the feedback is sent as text only, and the button stays
            // disabled until that callback.
            if (imageFiles.isEmpty()) {
                ToastUtil.warningToast("图片处理失败，将提交无图片反馈")
                submitFeedbackDirectly(feedbackType, title, content)
                return@launch
            }

            // 上传带图片的反馈
            LogUtil.uploadFeedback(
                FeedbackData(feedbackType = feedbackType, title = title, content = content),
                imageFiles
            ) { success, message ->
                // 重新启用提交按钮
                bin.btnSubmit.isEnabled = true

                if (success) {
                    ToastUtil.successToast("反馈提交成功")
                    // The screen closes only on success; after a failure the text and images stay
                    // for another try.
                    finish()
                } else {
                    ToastUtil.errorToast("反馈提交失败: $message")
                }
            }
        }
    }

    /**
     * 直接提交反馈（不带图片）
     */
    private fun submitFeedbackDirectly(
        feedbackType: String,
        title: String,
        content: String
    ) {
        // Same callback handling as the image path, without files.
        LogUtil.uploadFeedback(
            FeedbackData(feedbackType = feedbackType, title = title, content = content)
        ) { success, message ->
            // 重新启用提交按钮
            bin.btnSubmit.isEnabled = true

            if (success) {
                ToastUtil.successToast("反馈提交成功")
                finish()
            } else {
                ToastUtil.errorToast("反馈提交失败: $message")
            }
        }
    }

}
