/*
 * Hosts the file-sharing screen: it shows the device's IPv4 address and the saved port, and swaps
 * a send or receive fragment into one container. Each tab tap replaces the fragment and then calls
 * highlightSelected, so the fragment shown and the highlighted tab change together. The port label
 * is read from mmkv.sharePort, and the edit dialog writes every new value back there.
 */
package com.tormenia.ui.activity.share

import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.tormenia.R
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.base.TagType
import com.tormenia.databinding.ActivityShareBinding
import com.tormenia.utils.mmkv
import com.ralterix.echo.EchoDialog
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class ShareActivity : BaseActivity<ActivityShareBinding >() {
    /**
     * Send mode is shown first on every start, so the send tab begins highlighted.
     */
    override fun initUI() {
        showLocalIpAddress()
        showSend()
        bin.port.text = mmkv.sharePort
    }

    override fun initListeners() {
        bin.port.setOnClickListener {
            // The entered text is saved and displayed exactly as typed, with no range check in
            // this method.
            EchoDialog.showInput(this, "修改端口", "请输入端口号", inputType = InputType.TYPE_CLASS_NUMBER) {
                mmkv.sharePort = it
                bin.port.text = it
            }
        }
        bin.back.setOnClickListener {
            finish()
        }
        bin.tvSend.setOnClickListener {
            showSend()
        }
        bin.tvReceive.setOnClickListener {
            showReceive()
        }
    }

    private fun showSend() {
        BaseUtil.log("切换到发送文件模式", TagType.SHARE)
        // replace removes the fragment in the container and adds a new SendFragment instance, so
        // switching tabs does not keep the earlier fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SendFragment())
            .commit()
        highlightSelected(true)
    }

    private fun showReceive() {
        BaseUtil.log("切换到接收文件模式", TagType.SHARE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, ReceiveFragment())
            .commit()
        highlightSelected(false)
    }

    private fun highlightSelected(isSend: Boolean) {

        // Exactly one tab background is visible at a time; isSend true shows bgSend and hides
        // bgReceive.
        bin.bgSend.visibility = if (isSend) View.VISIBLE else View.GONE
        bin.bgReceive.visibility = if (isSend) View.GONE else View.VISIBLE

        // 让文字颜色动态适配当前主题（浅色/深色）
        val onPrimary = MaterialColors.getColor(
            this,
            com.google.android.material.R.attr.colorOnPrimary,
            ContextCompat.getColor(this, R.color.white)
        )
        // Each color falls back to white or black when the theme lacks the attribute. The selected
        // tab gets colorOnPrimary to sit on its visible background, and the other tab gets
        // colorOnSurface.
        val normalText = MaterialColors.getColor(
            this,
            com.google.android.material.R.attr.colorOnSurface,
            ContextCompat.getColor(this, android.R.color.black)
        )

        if (isSend) {
            bin.tvSend.setTextColor(onPrimary)
            bin.tvReceive.setTextColor(normalText)
        } else {
            bin.tvSend.setTextColor(normalText)
            bin.tvReceive.setTextColor(onPrimary)
        }
    }

    private fun showLocalIpAddress() {
        BaseUtil.log("开始获取本地IP地址", TagType.SHARE)
        try {
            // Walks the interfaces and their addresses in enumeration order and shows the first
            // IPv4 address that is not loopback, then returns at once. IPv6 addresses are skipped,
            // so a device with only IPv6 addresses shows the not-found text.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        val ipAddress = address.hostAddress
                        BaseUtil.log("获取到IP地址: $ipAddress", TagType.SHARE)
                        bin.ipAddress.text = ipAddress
                        return
                    }
                }
            }
            BaseUtil.log("未找到有效的IP地址", TagType.SHARE)
            bin.ipAddress.text = "未获取到IP"
        } catch (e: Exception) {
            BaseUtil.log("获取IP地址失败: ${e.message}", TagType.SHARE)
            bin.ipAddress.text = "获取失败"
        }
    }
}
