/*
 * Exercises the live wallpaper engine of CameraLiveService against a Robolectric back camera with
 * id 0, judging each step by the messages logged under the camera tag. The engine is driven by
 * hand: onCreateEngine, onCreate with its surface holder, visibility changes, then onDestroy.
 * Idling the main looper lets the camera's open callback run.
 */
package com.tormenia.service

import android.Manifest
import android.app.Application
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tormenia.base.TagType
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.atomic.AtomicBoolean

/** The camera live wallpaper's engine, with a back camera given through Robolectric's camera shadows. */
@RunWith(RobolectricTestRunner::class)
class CameraLiveServiceTest {

    /**
     * True if any log under the camera tag has exactly this message.
     */
    private fun logged(message: String) =
        ShadowLog.getLogsForTag(TagType.CAMERA.tag).any { it.msg == message }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A back camera, as the device would have. */
    @Before
    fun addBackCamera() {
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        // Registered before each test, so every engine sees camera 0.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
    }

    @Test
    fun engine_streams_the_camera_while_visible_and_stops_when_hidden() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val engine = Robolectric.setupService(CameraLiveService::class.java).onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(logged("Camera opened: 0"))
        assertTrue(logged("Preview started successfully"))

        // No idle here: stopping the preview is logged during the visibility change itself.
        engine.onVisibilityChanged(false)
        assertTrue(logged("Stopping camera preview"))
        engine.onDestroy()
    }

    @Test
    fun camera_opened_after_the_engine_is_destroyed_is_closed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val engine = Robolectric.setupService(CameraLiveService::class.java).onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true) // the open is pending
        engine.onDestroy()
        // The one device ShadowCameraManager created for the open request, read from its static
        // field.
        val camera = ReflectionHelpers.getStaticField<Set<CameraDevice>>(ShadowCameraManager::class.java, "createdCameras").single()
        ReflectionHelpers.getField<CameraDevice.StateCallback>(engine, "cameraStateCallback").onOpened(camera) // and answers late
        // The camera's mClosing flag is set, so the engine closed a device that opened after it
        // was destroyed.
        assertTrue(ReflectionHelpers.getField<AtomicBoolean>(camera, "mClosing").get())
    }

    @Test
    fun engine_without_camera_permission_does_not_open_the_camera() {
        val engine = Robolectric.setupService(CameraLiveService::class.java).onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Without a grant, the engine logs the refusal and never logs an open of camera 0.
        assertTrue(logged("Camera permission not granted"))
        assertTrue(!logged("Camera opened: 0"))
    }
}
