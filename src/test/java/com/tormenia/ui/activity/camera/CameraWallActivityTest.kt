package com.tormenia.ui.activity.camera

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.MainActivity
import com.tormenia.R
import com.tormenia.base.TagType
import com.tormenia.service.CameraLiveService
import com.tormenia.ui.activity.folder.waitFor
import com.tormenia.ui.fragment.home.getHomeItem
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** The camera wallpaper screen opened from its Home tile on a device with a back and a front camera. */
@RunWith(RobolectricTestRunner::class)
class CameraWallActivityTest {

    @Test
    fun homeTilePreviewsTheBackCameraAndSwitchMovesToTheFront() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = home.application
        // Each camera with what CameraX reads: lens, sensor orientation, hardware level and an output size
        // no larger than the preview size it takes from Robolectric's 320x470 display.
        listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, lens ->
            val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, lens)
            shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(320, 240)).build())
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("$id", camera)
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val tile = getHomeItem(home).indexOfFirst { it.title == home.getString(R.string.camera_type) }
        val rcv = home.findViewById<RecyclerView>(R.id.rcv)
        rcv.scrollToPosition(tile)
        shadowOf(Looper.getMainLooper()).idle()
        rcv.findViewHolderForAdapterPosition(tile)!!.itemView.performClick()
        val wall = Robolectric.buildActivity(CameraWallActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()

        // CameraX ends its start-up on the main thread, so the looper runs while the provider comes up.
        val provider = ProcessCameraProvider.getInstance(wall).also { f -> waitFor { f.isDone } }.get()
        val back = provider.getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).cameraState
        val front = provider.getCameraInfo(CameraSelector.DEFAULT_FRONT_CAMERA).cameraState
        waitFor { back.value?.type == CameraState.Type.OPEN }
        assertEquals(CameraState.Type.CLOSED, front.value?.type)

        // The switch binds the preview to the front camera and keeps it while the service restarts with that lens.
        val frontStates = mutableListOf<CameraState.Type>()
        front.observeForever { frontStates += it.type }
        wall.bin.refresh.performClick()
        // Only a bound use case takes a camera out of CLOSED; CameraX posts its states, so some may merge.
        waitFor { frontStates.any { it != CameraState.Type.CLOSED } && back.value?.type == CameraState.Type.CLOSED }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertEquals(CameraLiveService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(CameraLiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(ShadowLog.getLogsForTag(TagType.CAMERA.tag)
            .any { it.msg == "Starting CameraLiveService with lensFacing: FRONT" })
        waitFor { front.value?.type == CameraState.Type.OPEN }

        // Without the camera permission the switch only changes the lens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(CameraWallActivity::class.java).setup().get().bin.refresh.performClick()
    }
}
