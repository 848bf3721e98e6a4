/*
 * Scans a folder, passed as a URI string, for images and hands them to processPhotos while the
 * loading dialog reports progress. Cancellation propagates unchanged. Any other exception from
 * scanning or processing is logged, shown in the status text and a toast, and closes the dialog.
 */
package com.tormenia.ui.activity.similar

import android.net.Uri
import android.widget.Toast
import com.tormenia.R
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.utils.similar.FileScanner
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 扫描并处理照片
 */
internal suspend fun SimilarActivity.scanAndProcess(loadingDialog: LoadingDialog, folderPath: String) {
    try {
        // 显示扫描状态
        loadingDialog.show(getString(R.string.similar_scan_folder))

        // 扫描照片
        val folderUri = Uri.parse(folderPath)
        // Only the scan runs on the IO dispatcher. Execution then resumes in the caller's context
        // for the dialog and view updates that follow.
        val photos = withContext(Dispatchers.IO) {
            FileScanner.scanImages(this@scanAndProcess, folderUri)
        }

        loadingDialog.updateMessage(getString(R.string.similar_found_images_start_process, photos.size))

        // 处理照片
        processPhotos(photos, loadingDialog)

    } catch (e: CancellationException) {
        // Leaving the screen cancels the scan; that is no failure to report.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        BaseUtil.log(getString(R.string.similar_scan_folder_failed, e.message), TagType.ERROR)
        bin.tvStatus.text = getString(R.string.similar_error_prefix, e.message)
        loadingDialog.dismiss()

        Toast.makeText(this, getString(R.string.similar_process_failed, e.message), Toast.LENGTH_LONG).show()
    }
}
