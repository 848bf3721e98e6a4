/*
 * Forwards the photo list, their hashes and both distance thresholds unchanged to SimilarityFinder
 * and returns its groups as they come.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.data.local.similar.SimilarGroup
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.utils.similar.SimilarityFinder

internal fun findSimilarGroups(
    photos: List<SimilarPhotoInfo>,
    hashes: Map<String, String>,
    duplicateThreshold: Int,
    similarThreshold: Int,
    hashSize: Int
): List<SimilarGroup> =
    SimilarityFinder.findSimilarGroups(photos, hashes, duplicateThreshold, similarThreshold, hashSize)
