package com.tormenia.ui.activity.privacy

import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityPrivacyBinding

/**
 * 隐私政策 / 用户协议: extra "type" 0 (the default) shows the privacy policy, 1 the user agreement.
 */
class PrivacyActivity : BaseActivity<ActivityPrivacyBinding>() {

    override fun initUI() {
        if (intent.getIntExtra("type", 0) == 1) {
            bin.title.setText(R.string.setting_user_agreement_title)
            bin.content.setText(R.string.setting_user_agreement_message)
        } else {
            bin.title.setText(R.string.setting_privacy_policy)
            bin.content.setText(R.string.setting_privacy_policy_message)
        }
    }

    override fun initListeners() {
        bin.back.setOnClickListener { finish() }
    }
}
