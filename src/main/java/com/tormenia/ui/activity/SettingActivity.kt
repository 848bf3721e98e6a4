/*
 * Settings screen with no behaviour beyond what its base activity provides.
 */
package com.tormenia.ui.activity

import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivitySettingBinding

class SettingActivity :BaseActivity<ActivitySettingBinding>(){

}
