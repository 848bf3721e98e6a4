/*
 * Implements (RenameRuleConfig) -> Unit, so it can be handed to any code that takes that callback
 * type.
 */
package com.tormenia.ui.activity.rename

// 将规则配置保存回调转发给 RenameActivity.onRuleConfigSave
class RenameRuleConfigSaveRef3(
    private val activity: RenameActivity
) : (RenameRuleConfig) -> Unit {
    override fun invoke(config: RenameRuleConfig) {
        activity.onRuleConfigSave(config)
    }
}
