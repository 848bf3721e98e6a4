/*
 * Bundles every rename setting as one immutable value; mode picks the rule, and any field the
 * caller omits keeps its default.
 */
package com.tormenia.ui.activity.rename

/**
 * Being a data class, copy() can change one setting while keeping the rest.
 */
data class RenameRuleConfig(
    val mode: RenameMode,
    val keepExtension: Boolean = true,

    val sequenceStart: Int = 1,
    val sequencePadLength: Int = 3,

    val prefix: String = "",
    val prefixSequenceStart: Int = 1,
    val prefixSequencePadLength: Int = 3,

    val randomLength: Int = 8,
    val randomCharset: RandomCharset = RandomCharset.ALPHANUMERIC,

    val replaceFrom: String = "",
    val replaceTo: String = "",
    val useRegex: Boolean = false,

    val removeTarget: String = "",
    val insertText: String = "",
    val insertPosition: Int = 0,

    val timestampFormat: String = "yyyyMMdd_HHmmss"
)
