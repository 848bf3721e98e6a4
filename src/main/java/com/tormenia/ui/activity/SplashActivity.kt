/*
 * Entry screen that decides from the mmkv userAgree flag whether to show a privacy-policy and
 * user-agreement dialog first. It then waits one second and opens either the guide or the main
 * screen. In the dialog, agreeing sets the flag to false and continues, while rejecting closes the
 * screen.
 */
package com.tormenia.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color

import androidx.lifecycle.lifecycleScope

import com.tormenia.MainActivity
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivitySplashBinding
import com.tormenia.ui.activity.guide.GuideActivity
import com.tormenia.ui.activity.privacy.PrivacyActivity
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog
import com.ralterix.echo.HighlightText

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动页
 */

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override fun initListeners() {
        // The dialog shows while userAgree is true. Agreeing sets it to false, so later launches
        // go straight on.
        if (mmkv.userAgree){
            showPrivacyPolicyDialog()
        } else{
            proceedToNextActivity()
        }
    }

    /**
     * 显示隐私政策与用户协议对话框
     */

    private fun showPrivacyPolicyDialog() {
        // The same label strings are used both inside the message text and as the text of each
        // HighlightText.
        val privacyPolicyLabel = "隐私政策"
        val userAgreementLabel = "用户协议"

        // Each highlighted label opens PrivacyActivity with the extra "type": 0 for the privacy
        // policy, 1 for the user agreement.
        EchoDialog.showPrivacyPolicy(
            context = this@SplashActivity,
            title = "隐私政策与用户协议",
            message = "请阅读并同意我们的《${privacyPolicyLabel}》和《${userAgreementLabel}》以继续使用服务。" +
                        "在使用过程中，我们将按照《${privacyPolicyLabel}》保护您的个人信息，" +
                        "并遵守《${userAgreementLabel}》的相关规定。",
            highlightTexts = listOf(
                HighlightText(
                    text = privacyPolicyLabel,
                    color = Color.parseColor("#007AFF"),
                    onClick = {
                        val intent = Intent(this@SplashActivity, PrivacyActivity::class.java)
                        intent.putExtra("type", 0)
                        startActivity(intent)
                    }
                ),
                HighlightText(
                    text = userAgreementLabel,
                    color = Color.parseColor("#FF6200EE"),
                    onClick = {
                        val intent = Intent(this@SplashActivity, PrivacyActivity::class.java)
                        intent.putExtra("type", 1)
                        startActivity(intent)
                    }
                )
            ),
            positiveText = "同意",
            negativeText = "拒绝",
            onPositiveClick = {
                mmkv.userAgree = false
                proceedToNextActivity()
            },
            onNegativeClick = {
                finish()
            }
        )
    }

    /**
     * 继续执行后续操作
     */

    private fun proceedToNextActivity() {
        // Runs in lifecycleScope, so if the screen is destroyed during the one-second delay, the
        // coroutine is cancelled and no next screen starts.
        lifecycleScope.launch {
            delay(1000)
            // The guide shows until it is left once (it clears isFirstLaunch).
            val next = if (mmkv.isFirstLaunch) GuideActivity::class.java else MainActivity::class.java
            startActivity(Intent(this@SplashActivity, next))
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return to it.
            finish()
        }
    }
}
