/*
 * Kind of match recorded on a SimilarGroup: DUPLICATE or SIMILAR.
 */
package com.tormenia.data.local.similar

enum class SimilarityType { DUPLICATE, SIMILAR }
