/*
 * Exposes AllImagesScanner's image scan to SimilarActivity as one suspending call.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.utils.AllImagesScanner

internal suspend fun SimilarActivity.scanAllImageUris(): List<String> = AllImagesScanner.scanAllImages(this)
