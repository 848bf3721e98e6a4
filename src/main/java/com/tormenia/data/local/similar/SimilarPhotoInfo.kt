/*
 * Describes one photo by its path, Uri, size and date.
 */
package com.tormenia.data.local.similar

import android.net.Uri

data class SimilarPhotoInfo(
    val path: String,
    val uri:  Uri,
    val size: Long,
    val date: Long
) {
    /**
     * The whole path when it contains no slash.
     */
    val name: String get() = path.substringAfterLast('/')
}
