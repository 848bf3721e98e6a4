package com.tormenia.ui.activity.similar

import com.tormenia.data.local.db.entity.SimilarPhotoHash
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.utils.similar.ImageHashCalculator

// Computes the photo's hash and, when one is produced, records it in the map and caches it in the database.
internal suspend fun hashPhoto(
    activity: SimilarActivity,
    photo: SimilarPhotoInfo,
    hashSize: Int,
    hashes: MutableMap<String, String>
): SimilarPhotoInfo {
    val hash = ImageHashCalculator.calculateHash(activity, photo.uri, hashSize)
    // A null hash adds no map entry and no database row, but the photo is still returned, so the
    // result doesn't show whether hashing succeeded.
    if (hash != null) {
        hashes[photo.path] = hash
        activity.database.similarPhotoHashDao().insert(
            SimilarPhotoHash(
                photo.path,
                hash,
                photo.date
            )
        )
    }
    return photo
}
