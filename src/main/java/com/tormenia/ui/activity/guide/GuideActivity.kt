/*
 * Shows the onboarding pager with a dot indicator and opens MainActivity when the last page's
 * start button or a skip button is pressed.
 */
package com.tormenia.ui.activity.guide

import android.content.Intent
import com.tormenia.MainActivity
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityGuideBinding
import com.tormenia.utils.mmkv

class GuideActivity : BaseActivity<ActivityGuideBinding>() {


    override fun initUI() {
        bin.viewPager.adapter =
            GuideAdapter(
                onLastPageButtonClick = { navigateToMain() },
                onSkipClick = { navigateToMain() }
            )
        bin.dotsIndicator.attachTo(bin.viewPager)

    }

    private fun navigateToMain() {
        // Calling finish takes the guide off the back stack, so Back from MainActivity does not
        // return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        // Both exits pass through here, so isFirstLaunch is cleared however the guide is left.
        mmkv.isFirstLaunch = false
    }

    override fun expandBar(): Boolean {
        return true
    }

}
