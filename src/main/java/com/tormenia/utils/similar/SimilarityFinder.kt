package com.tormenia.utils.similar

import com.tormenia.data.local.similar.SimilarGroup
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.data.local.similar.SimilarityType

/**
 * Groups photos whose hex hashes (from ImageHashCalculator) lie within the thresholds, counted
 * as Hamming distance in bits.
 */
object SimilarityFinder {

    /** Hex digits of a hash made at hashSize x hashSize. */
    fun hashLength(hashSize: Int) = (hashSize * hashSize + 3) / 4

    /**
     * Each photo, in list order, seeds a group of the later photos not yet grouped that lie
     * within the larger threshold of it, so groups are disjoint and the seed comes first. A group
     * is DUPLICATE when every member is within duplicateThreshold of the seed. Photos without a
     * hash, or with a hash of another length, are left out.
     */
    fun findSimilarGroups(
        photos: List<SimilarPhotoInfo>,
        hashes: Map<String, String>,
        duplicateThreshold: Int,
        similarThreshold: Int,
        hashSize: Int
    ): List<SimilarGroup> {
        val length = hashLength(hashSize)
        val hashed = photos.filter { hashes[it.path]?.length == length }
        val bits = hashed.map { photo -> hashes.getValue(photo.path).map { Character.digit(it, 16) }.toIntArray() }
        val limit = maxOf(duplicateThreshold, similarThreshold)
        val grouped = BooleanArray(hashed.size)
        val groups = mutableListOf<SimilarGroup>()
        for (i in hashed.indices) {
            if (grouped[i]) continue
            val members = mutableListOf(i)
            val distances = mutableListOf<Int>()
            for (j in i + 1 until hashed.size) {
                if (grouped[j]) continue
                val distance = bits[i].indices.sumOf { Integer.bitCount(bits[i][it] xor bits[j][it]) }
                if (distance <= limit) {
                    members.add(j)
                    distances.add(distance)
                }
            }
            if (members.size < 2) continue
            members.forEach { grouped[it] = true }
            val type = if (distances.max() <= duplicateThreshold) SimilarityType.DUPLICATE else SimilarityType.SIMILAR
            groups.add(SimilarGroup(members.map { hashed[it] }, type, distances.average().toInt(), hashSize))
        }
        return groups
    }
}
