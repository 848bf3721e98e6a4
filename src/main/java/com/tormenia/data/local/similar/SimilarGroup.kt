package com.tormenia.data.local.similar

data class SimilarGroup(
    val photos:          List<SimilarPhotoInfo>,
    val similarityType:  SimilarityType,
    val averageDistance: Int,
    val hashSize:        Int
) {
    // Share of matching bits out of hashSize * hashSize, clamped to 0..100
    val similarityPercent: Int
        get() {
            // With hashSize 8, maxDist is 64; averageDistance 16 gives (1 - 16/64) * 100 = 75.
            val maxDist = hashSize * hashSize
            // A zero hashSize would divide by zero, so it reads 100.
            return if (maxDist == 0) 100
            else ((1.0 - averageDistance.toDouble() / maxDist) * 100)
                .toInt().coerceIn(0, 100)
        }
}
