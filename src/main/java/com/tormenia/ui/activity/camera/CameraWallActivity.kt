/*
 * Shows a live camera preview and passes the chosen lens to CameraLiveService before opening the
 * system wallpaper chooser. In onResume, once CAMERA permission is granted, the provider future
 * resolves on the main executor and bindPreview attaches a Preview to the view finder for this
 * activity's lifecycle. onPause and the setting button both unbind everything and clear
 * cameraProvider. The service is stopped, then started again 300 ms later, so the two steps don't
 * overlap. The refresh button flips currentLensFacing and cameraSelector together, rebinds the
 * preview if a provider is held, and restarts the service with the new lens.
 */
package com.tormenia.ui.activity.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.tormenia.base.BaseActivity
import com.tormenia.base.BaseUtil
import com.tormenia.databinding.ActivityCameraWallBinding
import com.tormenia.service.CameraLiveService
import com.ralterix.echo.EchoDialog

/**
 * 摄像壁纸页面
 */
class CameraWallActivity : BaseActivity<ActivityCameraWallBinding>() {

    /**
     * Reassigned on every granted onResume and only read inside its own completion listener.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Set when the future resolves and again after a successful bind, and cleared in onPause and
     * on the setting click; while it is null the refresh button cannot rebind.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Int lens constant handed to the service; the refresh handler keeps it in step with
     * cameraSelector.
     */
    private var currentLensFacing = CameraSelector.LENS_FACING_BACK

    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    override fun expandBar(): Boolean {
        return true
    }

    override fun initListeners() {
        // 返回
        bin.back.setOnClickListener { finish() }
        bin.info.setOnClickListener {
            EchoDialog.showConfirm(
                this, "使用说明",
                "点击设置按钮之后\n往下滑动找到本软件并且点击\n点击之后选择您需要的范围设置即可。",
                onConfirm = {
                }
            )
        }

        // 设置壁纸
        bin.setting.setOnClickListener {
            // 解除绑定以释放相机
            cameraProvider?.unbindAll()
            // After this the refresh button cannot rebind the preview until the next onResume
            // fetches a provider.
            cameraProvider = null
            // 延迟跳转，给系统时间释放相机资源
            bin.root.postDelayed({
                // 先停止服务
                stopService(Intent(this, CameraLiveService::class.java))
                // 延迟后再开启服务
                bin.root.postDelayed({
                    // currentLensFacing is read when this runs, 800 ms after the click, so a lens
                    // switch made in between is the one sent.
                    CameraLiveService.start(this, currentLensFacing)
                    // 打开系统壁纸选择器
                    val intent = Intent.createChooser(
                        Intent(Intent.ACTION_SET_WALLPAPER),
                        "选择设置壁纸应用"
                    )
                    // The chooser wraps ACTION_SET_WALLPAPER so the user can pick which app
                    // handles it.
                    startActivity(intent)
                }, 300) // 再延迟 300ms
            }, 500) // 延迟 500ms，确保系统释放相机
        }

        // 相机刷新（切换摄像头）
        bin.refresh.setOnClickListener {
            // 切换摄像头 ID
            currentLensFacing =
                if (currentLensFacing == CameraSelector.LENS_FACING_BACK) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    CameraSelector.LENS_FACING_BACK
                }
            // 更新 CameraSelector
            cameraSelector = if (currentLensFacing == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.DEFAULT_BACK_CAMERA
            } else {
                CameraSelector.DEFAULT_FRONT_CAMERA
            }

            // bindPreview unbinds the old lens first; if no provider is held, only the service
            // restart below happens.
            cameraProvider?.let { bindPreview(it) }

            // The preview stays bound; the service is restarted with the new lens after a delay.
            bin.root.postDelayed({
                // 先停止服务
                stopService(Intent(this, CameraLiveService::class.java))
                // 延迟后再开启服务
                bin.root.postDelayed({
                    CameraLiveService.start(this, currentLensFacing)
                }, 300) // 再延迟 300ms
            }, 500) // 延迟 500ms
        }
    }

    override fun onResume() {
        super.onResume()
        // 获得相机权限后初始化相机并绑定预览
        BaseUtil.requestPermission(this, Manifest.permission.CAMERA, {
            // 确保控制器已就绪再绑定预览
            cameraProviderFuture = ProcessCameraProvider.getInstance(this@CameraWallActivity)
            // The listener runs on the main executor because CameraX requires bindToLifecycle on
            // the main thread; get() does not block because the future has already completed.
            cameraProviderFuture.addListener(
                {
                    cameraProvider = cameraProviderFuture.get()
                    bindPreview(cameraProvider!!)
                },
                ContextCompat.getMainExecutor(this@CameraWallActivity)
            )
        }, { doNotAskAgain ->
            if (doNotAskAgain) {
                // On denial nothing is bound and cameraProvider stays null, so the screen shows no
                // preview.
                BaseUtil.log("用户勾选了不再询问，引导去设置")
            } else {
                BaseUtil.log("权限被拒绝")
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // 生命周期结束解除相机，释放相机资源
        cameraProvider?.unbindAll()
        // Clearing it keeps the refresh button from binding while the activity is paused.
        cameraProvider = null
    }

    /** 绑定相机预览 */
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        // 先解除所有绑定，避免重复绑定崩溃
        cameraProvider.unbindAll()

        // 1. 创建 Preview
        val preview = Preview.Builder().build()

        // 2. 绑定预览到 PreviewView
        preview.setSurfaceProvider(bin.viewFinder.surfaceProvider)

        // 3. 绑定到生命周期
        try {
            // Tying the use case to this activity lets CameraX stop the camera when the lifecycle
            // stops.
            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview
            )
            // This is the same instance the caller passed in, so on the onResume path it only
            // repeats the earlier assignment.
            this@CameraWallActivity.cameraProvider = cameraProvider
        } catch (e: Exception) {
            // The exception is only logged, and because unbindAll already ran, the view finder
            // stays blank.
            e.printStackTrace()
            BaseUtil.log("CameraX 预览绑定失败: ${e.message}")
        }
    }
}

/**
 * Builds an explicit service intent that carries the lens as an Int extra under
 * "EXTRA_LENS_FACING", then starts the service with startService.
 */
fun start(context: Context, lensFacing: Int) {
    val intent = Intent(context, CameraLiveService::class.java).apply {
        putExtra("EXTRA_LENS_FACING", lensFacing)
    }
    context.startService(intent)
}
