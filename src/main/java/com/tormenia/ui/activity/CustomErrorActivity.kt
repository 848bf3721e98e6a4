/*
 * Shows the crash screen that CustomActivityOnCrash opens after an uncaught exception. It reads
 * the crash config, error details and stack trace from the launching intent and displays the
 * details. On the first creation only, it combines them with memory and network state into a
 * CrashData that is logged locally and uploaded. The buttons restart or close the app through that
 * same config, or open a group share link.
 */
package com.tormenia.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import cat.ereza.customactivityoncrash.CustomActivityOnCrash

import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ActivityCustomErrorBinding
import com.tormenia.log.CrashData
import com.tormenia.log.LogUtil
import com.tormenia.utils.ToastUtil

class CustomErrorActivity :BaseActivity<ActivityCustomErrorBinding>() {
    // Set when the screen is recreated, e.g. rotated; its crash record went out the first time.
    private var recreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null bundle means the system restored the screen. The flag is assigned before
        // super.onCreate, so any setup the base class starts already sees it.
        recreated = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun initUI() {
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        // With no config, nothing can be restarted or closed through the library. The screen
        // therefore closes at once, and no details are shown or uploaded.
        if (config == null) {
            finish()
            return
        }
        
        val errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        val stackTrace = CustomActivityOnCrash.getStackTraceFromIntent(intent)

        
        bin.tvErrorDetails.text = errorDetails
        
        // Runs when the screen is first created, before any button is pressed.
        if (!recreated) uploadCrashLog(errorDetails, stackTrace)

        bin.btnRestart.setOnClickListener {
            // The restart goes through the config read from the intent, so it follows the
            // library's settings for this crash.
            CustomActivityOnCrash.restartApplication(this, config)
        }

        bin.btnClose.setOnClickListener {
            CustomActivityOnCrash.closeApplication(this, config)
        }

        bin.addQQ.setOnClickListener {
            try {
                val qqIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://qun.qq.com/universal-share/share?ac=1&authKey=YOUR_AUTH_KEY&busi_data=YOUR_BUSI_DATA&data=YOUR_DATA&svctype=4&tempid=h5_group_info")
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(qqIntent)
            } catch (e: Exception){
                e.printStackTrace()
                ToastUtil.warningToast(getString(R.string.setting_qq_not_found))
            }
        }
    }
    
    /**
     * Builds one CrashData from the parsed details, writes it to the local log under
     * TagType.CLASH, then hands it to LogUtil for upload. Any exception along the way is caught
     * and printed, so a failed report cannot crash this screen.
     */
    private fun uploadCrashLog(errorDetails: String?, stackTrace: String?) {
        try {
            val errorMessage = extractCrashMessage(errorDetails)
            
            val errorType = extractCrashType(errorDetails)
            val memoryInfo = getMemoryInfo()
            val networkType = getNetworkType()
            
            // crashStack falls back from the stack trace to the full details, and then to an empty
            // string.
            val crashData = CrashData(
                crashType = errorType,
                crashMessage = errorMessage,
                crashStack = stackTrace ?: errorDetails ?: "",
                memoryInfo = memoryInfo,
                networkType = networkType
            )
            
            BaseUtil.log(crashData, TagType.CLASH)

            LogUtil.uploadCrash(crashData) { success, errorMsg ->

            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Returns the first line of the details, trimmed; null or blank input gives an empty string.
     * For example, "Boom \n at x" gives "Boom".
     */
    private fun extractCrashMessage(errorDetails: String?): String {
        if (errorDetails.isNullOrBlank()) return ""
        val lines = errorDetails.split("\n")

        return lines.firstOrNull()?.trim() ?: ""
    }
    
    /**
     * Returns the first regex match in the details, or "Unknown" for null, blank or unmatched
     * input. "java.lang.NullPointerException: x" yields "lang.NullPointerException", one package
     * segment plus the name. "java.lang.OutOfMemoryError" yields just "OutOfMemoryError".
     */
    private fun extractCrashType(errorDetails: String?): String {
        if (errorDetails.isNullOrBlank()) return "Unknown"
        val exceptionPattern = Regex("(\\w+\\.\\w+Exception|\\w+Error)")
        val match = exceptionPattern.find(errorDetails)
        return match?.value ?: "Unknown"
    }
    
    private fun getMemoryInfo(): String {
        return try {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as android.app.ActivityManager
            val memoryInfo = android.app.ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Integer division by 1024*1024 drops the fraction, so 8,589,934,592 bytes reads as
            // 8192MB. Used memory is the difference of the two rounded-down values.
            val totalMemory = memoryInfo.totalMem / (1024 * 1024)
            val availMemory = memoryInfo.availMem / (1024 * 1024)
            val usedMemory = totalMemory - availMemory
            "Total: ${totalMemory}MB, Used: ${usedMemory}MB, Available: ${availMemory}MB"
        } catch (e: Exception) {
            "Unknown"
        }
    }
    
    @Suppress("DEPRECATION")
    private fun getNetworkType(): String {
        // Returns "None" when there is no active network or its capabilities are unavailable.
        // Transports are tested Wi-Fi first, so a network reporting both Wi-Fi and cellular comes
        // out as "WIFI".
        return try {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            
            if (activeNetwork == null) {
                "None"
            } else {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities == null) {
                    "None"
                } else {
                    when {
                        networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                        networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
                        networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                        else -> "Unknown"
                    }
                }
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }
}
