/*
 * Hashes a chunk of photos in parallel on the IO dispatcher, with every task writing into the
 * shared hashes map.
 */
package com.tormenia.ui.activity.similar

import com.tormenia.data.local.similar.SimilarPhotoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Returns the chunk's photos in their input order; awaitAll rethrows the failure if any task
 * fails.
 */
internal suspend fun hashChunk(
    scope: CoroutineScope,
    chunk: List<SimilarPhotoInfo>,
    activity: SimilarActivity,
    hashSize: Int,
    hashes: MutableMap<String, String>
) = chunk.map { photo ->
    scope.async(Dispatchers.IO) {
        hashPhoto(activity, photo, hashSize, hashes)
    }
}.awaitAll()
