/*
 * Test screen whose UI setup does nothing beyond its base activity.
 */
package com.tormenia.ui.activity

import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityTestBinding

class TestActivity : BaseActivity<ActivityTestBinding>() {
    override fun initUI() {
    }


}
