/*
 * Deletes the given photos one by one behind a loading dialog, then reports the counts and
 * refreshes the activity's selection and similar groups. Each deletion waits for
 * FileDeleteManager's callback through suspendCoroutine, so photos are handled strictly in order.
 * A successful delete also removes the photo's hash cache row by path. A false result or an
 * exception counts as a failure.
 */
package com.tormenia.ui.activity.similar

import android.widget.Toast
import com.tormenia.R
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.utils.FileDeleteManager
import com.tormenia.view.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun SimilarActivity.deleteSimilarPhotos(
    loadingDialog: LoadingDialog,
    photosToDelete: List<SimilarPhotoInfo>
) {
    try {

        loadingDialog.show(getString(R.string.similar_deleting_images))

        var deletedCount = 0
        var failedCount = 0
        val deletedPhotos = mutableListOf<SimilarPhotoInfo>()
        val totalPhotos = photosToDelete.size

        // Each photo has its own try, so one failure does not stop the loop: with 5 photos where
        // one throws, the result is 4 deleted and 1 failed.
        photosToDelete.forEachIndexed { index, photo ->
            try {
                // 更新进度显示
                withContext(Dispatchers.Main) {
                    loadingDialog.updateMessage(
                        getString(
                            R.string.similar_deleting_progress,
                            index + 1,
                            totalPhotos
                        )
                    )
                }

                // 使用删除管理器删除文件，回调结果表示是否删除成功
                val success = suspendCoroutine<Boolean> { continuation ->
                    FileDeleteManager.deleteFile(
                        this@deleteSimilarPhotos,
                        photo.uri.toString(),
                        { deleted ->
                            continuation.resume(deleted)
                        }
                    )
                }

                // Only a true callback result counts as deleted, so the cache row is kept for
                // photos that are still on disk.
                if (success) {
                    deletedCount++
                    deletedPhotos.add(photo)
                    // 从缓存表中删除对应的记录
                    database.similarPhotoHashDao().deleteByPath(photo.path)
                } else {
                    failedCount++
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failedCount++
            }
        }

        // 隐藏进度并显示完成信息
        loadingDialog.dismiss()

        // The selection is cleared even when some deletions failed.
        selectedPhotos.clear()
        updateSelectedCount()

        val statusText = getString(
            R.string.similar_delete_complete,
            deletedCount,
            failedCount
        )
        Toast.makeText(this, statusText, Toast.LENGTH_LONG).show()
        bin.tvStatus.text = statusText

        // 从相似组中移除已删除的照片
        if (deletedPhotos.isNotEmpty()) {
            // Only confirmed deletions are removed from the groups, so photos that failed to
            // delete stay visible.
            removeDeletedPhotosFromGroups(deletedPhotos)
        }

    } catch (e: Exception) {
        // This catch handles errors outside the per-photo try, such as showing the dialog or
        // rebuilding the groups.
        e.printStackTrace()
        loadingDialog.dismiss()
        Toast.makeText(
            this,
            getString(R.string.similar_delete_failed, e.message),
            Toast.LENGTH_LONG
        ).show()
    }
}
