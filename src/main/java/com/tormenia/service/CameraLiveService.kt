/*
 * Shows a live camera feed as the wallpaper: the service's engine opens one camera2 device facing
 * the direction last passed to start, and streams a repeating preview request straight into the
 * wallpaper surface. Engine lifecycle events (onCreate, visibility changes, surface callbacks)
 * lead into startCameraPreview, which opens the camera asynchronously;
 * cameraStateCallback.onOpened then calls createCaptureSession, whose onConfigured callback starts
 * the repeating request. Camera callbacks arrive through mainHandler, and boolean flags for
 * opening, session creation, active preview, visibility, surface readiness and destruction gate
 * each step so that duplicate or late events don't start a second open or session. Hiding the
 * wallpaper or losing the surface only stops repeating capture, while destroying the engine closes
 * the session and device and drops pending retries.
 */
package com.tormenia.service

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder

import androidx.core.content.ContextCompat

import com.tormenia.base.BaseUtil.Companion.log
import com.tormenia.base.TagType

class CameraLiveService : WallpaperService() {
    companion object {
        /**
         * Shared by every engine: start writes it and onCreateEngine reads it, so a new engine
         * uses the facing from the most recent start call, or the back camera if start was never
         * called; engines already created keep the value they captured.
         */
        private var lastLensFacing = CameraCharacteristics.LENS_FACING_BACK
        
        fun start(context: Context, lensFacing: Int) {
            // Used only for logging, so any value other than LENS_FACING_BACK is logged as FRONT.
            val lensFacingName = if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) "BACK" else "FRONT"
            log("Starting CameraLiveService with lensFacing: $lensFacingName", TagType.CAMERA)
            
            lastLensFacing = lensFacing
            // The intent carries no extras; the chosen facing reaches the engine only through
            // lastLensFacing set just above.
            val intent = Intent(context, CameraLiveService::class.java)
            context.startService(intent)
        }
    }

    override fun onCreateEngine(): Engine {
        log("Creating camera wallpaper engine", TagType.CAMERA)
        // The facing is fixed per engine at creation, so a later start call doesn't affect a
        // running engine.
        return CameraWallpaperEngine(lastLensFacing)
    }

    /**
     * Holds at most one open CameraDevice and one current capture session, both targeting the
     * holder's surface; every field below is reset by cleanupCameraResources or
     * cleanupAllResources.
     */
    inner class CameraWallpaperEngine(private val lensFacing: Int) : Engine() {
        private var cameraManager: CameraManager? = null
        /**
         * Resolved once in onCreate by findCameraId and never changed afterwards.
         */
        private var cameraId: String? = null
        private var cameraDevice: CameraDevice? = null
        private var cameraCaptureSession: CameraCaptureSession? = null
        private var wallpaperSurface: Surface? = null
        
        /**
         * The preview only runs while both isEngineVisible and isSurfaceReady are true; each entry
         * point rechecks them because delayed retries may run after either has changed.
         */
        private var isEngineVisible = false
        private var isSurfaceReady = false
        /**
         * True from the openCamera call until onOpened or a caught exception, so that a second
         * call to startCameraPreview waits for the pending open instead of starting another.
         */
        private var isOpeningCamera = false
        /**
         * Becomes true only after setRepeatingRequest succeeds, not when the session is created.
         */
        private var isPreviewActive = false
        /**
         * True from the createCaptureSession call until onConfigured, onConfigureFailed or a
         * caught exception, which keeps a second session from being requested meanwhile.
         */
        private var isCreatingSession = false
        /**
         * Set once in onDestroy and never cleared; onOpened reads it to reject a device whose open
         * finished too late.
         */
        private var isDestroyed = false
        
        private val mainHandler = Handler(Looper.getMainLooper())
        private val targetFps = 15
        private var lastFrameTime = 0L

        /**
         * Registered in onCreate only after a camera manager and a matching camera id were found.
         */
        private val surfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                log("Surface created", TagType.CAMERA)
                val surface = holder.surface
                if (surface != null && surface.isValid) {
                    wallpaperSurface = surface
                    isSurfaceReady = true
                    
                    // When the engine is hidden, nothing starts here; onVisibilityChanged starts
                    // the preview later once the surface is ready.
                    if (isEngineVisible) {
                        startCameraPreview()
                    }
                } else {
                    log("Surface created but invalid", TagType.CAMERA)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                log("Surface changed: ${width}x${height}", TagType.CAMERA)
                
                val newSurface = holder.surface
                if (newSurface != null && newSurface.isValid) {
                    wallpaperSurface = newSurface
                    isSurfaceReady = true
                    
                    // A running session's outputs are fixed when it is configured, so a size or
                    // format change needs a new session; when no preview runs but the engine is
                    // visible, this starts the preview instead.
                    if (isPreviewActive && cameraDevice != null) {
                        recreateCaptureSession()
                    } else if (isEngineVisible && !isPreviewActive) {
                        startCameraPreview()
                    }
                } else {
                    // Only the flag is cleared; the old surface reference and any session stay as
                    // they are until surfaceDestroyed or a later change.
                    isSurfaceReady = false
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                log("Surface destroyed", TagType.CAMERA)
                
                // Clearing the flag first makes pending retries and later startCameraPreview calls
                // skip this surface; the camera device itself stays open.
                isSurfaceReady = false
                wallpaperSurface = null
                stopCameraPreview()
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            log("Engine onCreate", TagType.CAMERA)
            
            // Returning early leaves the callback unregistered and isSurfaceReady false, so for
            // this engine startCameraPreview never gets past its readiness check.
            cameraManager = getSystemService(CAMERA_SERVICE) as? CameraManager
            if (cameraManager == null) {
                log("Camera manager is null", TagType.CAMERA)
                return
            }
            
            cameraId = findCameraId()
            if (cameraId == null) {
                log("Camera ID not found for lensFacing: $lensFacing", TagType.CAMERA)
                return
            }
            
            surfaceHolder.addCallback(surfaceCallback)
            setTouchEventsEnabled(true)
            
            // The surface can already exist before the callback is added, so it is recorded here
            // to let the first onVisibilityChanged(true) start the preview without waiting for
            // surfaceCreated.
            val currentSurface = surfaceHolder.surface
            if (currentSurface != null && currentSurface.isValid) {
                log("Surface already ready in onCreate", TagType.CAMERA)
                wallpaperSurface = currentSurface
                isSurfaceReady = true
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            log("Engine onDestroy", TagType.CAMERA)
            // Set before cleanup so an open still in flight is closed in onOpened instead of being
            // kept.
            isDestroyed = true
            cleanupAllResources()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            log("Visibility changed: $visible", TagType.CAMERA)
            
            // Stored before acting so startCameraPreview's visibility check sees the new value.
            isEngineVisible = visible
            
            if (visible) {
                if (isSurfaceReady) {
                    startCameraPreview()
                }
            } else {
                // Hiding only stops repeating capture; the device stays open, and showing the
                // engine again creates a fresh session on it.
                stopCameraPreview()
            }
        }

        private fun checkCameraPermission(): Boolean {
            // Checked on every start; when permission is missing the preview simply doesn't start,
            // and nothing here requests permission.
            val hasPermission = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            
            if (!hasPermission) {
                log("Camera permission not granted", TagType.CAMERA)
            }
            return hasPermission
        }

        private fun startCameraPreview() {
            // Three outcomes: an open in progress returns and lets onOpened continue; an already
            // open device without preview only needs a new session; otherwise the checks below
            // lead to a fresh open.
            if (isOpeningCamera || cameraDevice != null) {
                log("Camera already opening or opened", TagType.CAMERA)
                if (cameraDevice != null && !isPreviewActive && isSurfaceReady) {
                    createCaptureSession()
                }
                return
            }
            
            if (!isEngineVisible || !isSurfaceReady) {
                log("Engine not visible or surface not ready", TagType.CAMERA)
                return
            }
            
            if (!checkCameraPermission()) {
                return
            }
            
            val id = cameraId ?: run {
                log("Camera ID is null", TagType.CAMERA)
                return
            }
            
            val manager = cameraManager ?: run {
                log("Camera manager is null", TagType.CAMERA)
                return
            }
            
            // Set before openCamera so re-entrant calls return early; each catch below clears it
            // because no state callback follows a thrown exception.
            isOpeningCamera = true
            log("Opening camera: $id", TagType.CAMERA)
            
            try {
                // Asynchronous: the result arrives later in cameraStateCallback, delivered through
                // mainHandler.
                manager.openCamera(id, cameraStateCallback, mainHandler)
            } catch (e: CameraAccessException) {
                isOpeningCamera = false
                // May schedule a delayed retry, depending on the exception's reason.
                handleCameraException(e)
            } catch (e: SecurityException) {
                isOpeningCamera = false
                log("Security exception: ${e.message}", TagType.CAMERA)
            } catch (e: Exception) {
                isOpeningCamera = false
                log("Unexpected error opening camera: ${e.message}", TagType.CAMERA)
            }
        }

        /**
         * One callback object serves every open, so each method compares the given camera with
         * cameraDevice before acting.
         */
        private val cameraStateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                log("Camera opened: ${camera.id}", TagType.CAMERA)
                isOpeningCamera = false
                
                // An open that completes after the engine is destroyed has no owner, so the
                // device is closed at once.
                if (isDestroyed) {
                    camera.close()
                    return
                }
                
                // Keeps a single device open: a different device still stored here is closed
                // before the new one replaces it.
                if (cameraDevice != null && cameraDevice != camera) {
                    log("Closing old camera device", TagType.CAMERA)
                    try {
                        cameraDevice?.close()
                    } catch (e: Exception) {
                        log("Error closing old camera: ${e.message}", TagType.CAMERA)
                    }
                }
                
                cameraDevice = camera
                
                // When hidden or without a surface, the device is kept and the session is created
                // later by startCameraPreview's early branch.
                if (isEngineVisible && isSurfaceReady) {
                    createCaptureSession()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {
                log("Camera disconnected: ${camera.id}", TagType.CAMERA)
                
                // Events from a device that is no longer current, such as one closed in onOpened,
                // are ignored.
                if (cameraDevice == camera) {
                    cleanupCameraResources()
                    
                    if (isEngineVisible) {
                        // The field was just cleared, so after 1000 ms startCameraPreview performs
                        // a full new open, rechecking visibility and surface itself.
                        mainHandler.postDelayed({
                            startCameraPreview()
                        }, 1000)
                    }
                }
            }

            override fun onError(camera: CameraDevice, error: Int) {
                // Maps the code to a name only for the log; unlike onDisconnected, no retry is
                // scheduled.
                val errorMsg = when (error) {
                    ERROR_CAMERA_IN_USE -> "ERROR_CAMERA_IN_USE"
                    ERROR_MAX_CAMERAS_IN_USE -> "ERROR_MAX_CAMERAS_IN_USE"
                    ERROR_CAMERA_DISABLED -> "ERROR_CAMERA_DISABLED"
                    ERROR_CAMERA_DEVICE -> "ERROR_CAMERA_DEVICE"
                    ERROR_CAMERA_SERVICE -> "ERROR_CAMERA_SERVICE"
                    else -> "Unknown error: $error"
                }
                log("Camera error: $errorMsg", TagType.CAMERA)
                
                if (cameraDevice == camera) {
                    cleanupCameraResources()
                }
            }
        }

        /**
         * Builds the preview request first and creates a session whose single output is the
         * wallpaper surface; the request is only built and started once the session reports
         * configured.
         */
        private fun createCaptureSession() {
            if (isCreatingSession) {
                log("Session creation already in progress", TagType.CAMERA)
                return
            }
            
            val device = cameraDevice ?: run {
                log("Camera device is null", TagType.CAMERA)
                return
            }
            
            val surface = wallpaperSurface
            if (surface == null || !surface.isValid) {
                log("Surface is null or invalid", TagType.CAMERA)
                return
            }
            
            isCreatingSession = true
            log("Creating capture session", TagType.CAMERA)
            
            try {
                // Continuous-picture autofocus and auto exposure are set on the preview template;
                // the builder is captured by onConfigured below.
                val requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                    addTarget(surface)
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    
                    set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                }
                
                device.createCaptureSession(
                    listOf(surface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            // Each callback path clears this flag first, so a later call isn't
                            // blocked even if the rest of the handler returns early.
                            isCreatingSession = false
                            
                            // The device was cleared by cleanupCameraResources while configuring,
                            // so this session has no owner and is closed.
                            if (cameraDevice == null) {
                                log("Camera device closed before session configured", TagType.CAMERA)
                                try {
                                    session.close()
                                } catch (e: Exception) {
                                }
                                return
                            }
                            
                            // Replaces an older session, for example one kept after
                            // stopCameraPreview when the engine was hidden.
                            if (cameraCaptureSession != null && cameraCaptureSession != session) {
                                try {
                                    cameraCaptureSession?.close()
                                } catch (e: Exception) {
                                }
                            }
                            
                            // Assigned before a superseded session's onClosed runs, so that
                            // callback's equality check leaves this new session in place.
                            cameraCaptureSession = session
                            
                            try {
                                val request = requestBuilder.build()
                                // No capture callback or handler is given; frames go straight to
                                // the surface.
                                session.setRepeatingRequest(request, null, null)
                                isPreviewActive = true
                                log("Preview started successfully", TagType.CAMERA)
                            } catch (e: CameraAccessException) {
                                log("Camera access exception when starting preview: ${e.message}", TagType.CAMERA)
                                isPreviewActive = false
                                // After a failure the preview stays off until the next visibility
                                // or surface event starts it again.
                                cameraCaptureSession = null
                                try {
                                    session.close()
                                } catch (closeEx: Exception) {
                                }
                            } catch (e: IllegalStateException) {
                                log("Illegal state when starting preview: ${e.message}", TagType.CAMERA)
                                isPreviewActive = false
                                cameraCaptureSession = null
                                try {
                                    session.close()
                                } catch (closeEx: Exception) {
                                }
                            }
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            isCreatingSession = false
                            log("Capture session configuration failed", TagType.CAMERA)
                            isPreviewActive = false
                            cameraCaptureSession = null
                            try {
                                session.close()
                            } catch (e: Exception) {
                            }
                            
                            // Each failure schedules one more attempt after 500 ms while visible
                            // with a device; createCaptureSession rechecks the surface then.
                            if (isEngineVisible && cameraDevice != null) {
                                mainHandler.postDelayed({
                                    createCaptureSession()
                                }, 500)
                            }
                        }
                        
                        override fun onClosed(session: CameraCaptureSession) {
                            super.onClosed(session)
                            log("Capture session closed", TagType.CAMERA)
                            // Only the current session resets state, so closing a replaced session
                            // doesn't stop the newer preview.
                            if (cameraCaptureSession == session) {
                                cameraCaptureSession = null
                                isPreviewActive = false
                            }
                        }
                    },
                    mainHandler
                )
            } catch (e: CameraAccessException) {
                // No session callback follows a thrown exception, so the flag is cleared here.
                isCreatingSession = false
                log("Camera access exception when creating session: ${e.message}", TagType.CAMERA)
            } catch (e: IllegalStateException) {
                isCreatingSession = false
                log("Illegal state when creating session: ${e.message}", TagType.CAMERA)
            } catch (e: Exception) {
                isCreatingSession = false
                log("Unexpected error creating session: ${e.message}", TagType.CAMERA)
            }
        }

        private fun recreateCaptureSession() {
            log("Recreating capture session", TagType.CAMERA)
            
            // Sets isPreviewActive false and stops repeating on the old session; the old session
            // is closed later in onConfigured when the new one replaces it.
            stopCameraPreview()
            
            mainHandler.postDelayed({
                // Conditions are reread when the block runs, since the engine may be hidden or the
                // surface destroyed during the 100 ms delay.
                if (cameraDevice != null && isEngineVisible && isSurfaceReady) {
                    createCaptureSession()
                }
            }, 100)
        }

        private fun stopCameraPreview() {
            // Does nothing when no preview runs, so repeated hide or destroy events are harmless.
            if (!isPreviewActive) {
                return
            }
            
            log("Stopping camera preview", TagType.CAMERA)
            // Cleared before stopRepeating so it stays false even if that call throws; the session
            // and device remain open.
            isPreviewActive = false
            
            cameraCaptureSession?.let { session ->
                try {
                    session.stopRepeating()
                } catch (e: CameraAccessException) {
                    // The case-insensitive message check only changes the log text; both branches
                    // continue the same way.
                    if (e.message?.contains("DISCONNECTED", true) == true) {
                        log("Camera already disconnected, ignoring error", TagType.CAMERA)
                    } else {
                        log("Error stopping repeating request: ${e.message}", TagType.CAMERA)
                    }
                } catch (e: IllegalStateException) {
                    log("Session already closed: ${e.message}", TagType.CAMERA)
                } catch (e: Exception) {
                    log("Error stopping preview: ${e.message}", TagType.CAMERA)
                }
            }
        }

        /**
         * Resets all camera flags and closes the session, then the device; each field is nulled
         * before close so callbacks triggered by closing see it already cleared and skip their own
         * handling.
         */
        private fun cleanupCameraResources() {
            log("Cleaning up camera resources", TagType.CAMERA)
            
            isOpeningCamera = false
            isPreviewActive = false
            isCreatingSession = false
            
            cameraCaptureSession?.let { session ->
                cameraCaptureSession = null
                try {
                    session.close()
                } catch (e: Exception) {
                }
            }
            
            cameraDevice?.let { device ->
                cameraDevice = null
                try {
                    device.close()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Clearing visibility and surface flags and removing this handler's pending posts first
         * keeps any delayed retry from reopening the camera after destruction.
         */
        private fun cleanupAllResources() {
            log("Cleaning up all resources", TagType.CAMERA)
            
            isEngineVisible = false
            isSurfaceReady = false
            mainHandler.removeCallbacksAndMessages(null)
            
            // Stops repeating capture before the session and device are closed.
            stopCameraPreview()
            cleanupCameraResources()
        }

        /**
         * Only CAMERA_IN_USE (after 1 s) and CAMERA_DISABLED (after 2 s) schedule a retry, and
         * each retry runs only if still visible, not opening and without a device; other reasons
         * are just logged.
         */
        private fun handleCameraException(e: CameraAccessException) {
            when (e.reason) {
                CameraAccessException.CAMERA_IN_USE -> {
                    log("Camera in use, will retry: ${e.message}", TagType.CAMERA)
                    mainHandler.postDelayed({
                        if (isEngineVisible && !isOpeningCamera && cameraDevice == null) {
                            startCameraPreview()
                        }
                    }, 1000)
                }
                CameraAccessException.MAX_CAMERAS_IN_USE -> {
                    log("Max cameras in use: ${e.message}", TagType.CAMERA)
                }
                CameraAccessException.CAMERA_DISABLED -> {
                    log("Camera disabled by policy: ${e.message}", TagType.CAMERA)
                    mainHandler.postDelayed({
                        if (isEngineVisible && !isOpeningCamera && cameraDevice == null) {
                            startCameraPreview()
                        }
                    }, 2000)
                }
                CameraAccessException.CAMERA_DISCONNECTED -> {
                    log("Camera disconnected: ${e.message}", TagType.CAMERA)
                }
                CameraAccessException.CAMERA_ERROR -> {
                    log("Camera error: ${e.message}", TagType.CAMERA)
                }
                else -> {
                    log("Failed to open camera (reason: ${e.reason}): ${e.message}", TagType.CAMERA)
                }
            }
        }

        // Метод для поиска ID камеры по направлению
        private fun findCameraId(): String? {
            // Returns the first id in cameraIdList whose LENS_FACING equals lensFacing; for ids
            // "0" (back) and "1" (front) with a front request it returns "1". Errors on one camera
            // skip that id, and a failed list or no match gives null.
            val manager = cameraManager ?: return null
            val lensFacingName = if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) "BACK" else "FRONT"
            
            log("Searching for camera with lensFacing: $lensFacingName", TagType.CAMERA)
            
            try {
                val cameraIds = manager.cameraIdList
                log("Available cameras: ${cameraIds.size}", TagType.CAMERA)
                
                for (id in cameraIds) {
                    try {
                        val characteristics = manager.getCameraCharacteristics(id)
                        val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                        
                        if (facing != null && facing == lensFacing) {
                            log("Found camera: $id (lensFacing: $lensFacingName)", TagType.CAMERA)
                            return id
                        }
                    } catch (e: Exception) {
                        log("Error getting characteristics for camera $id: ${e.message}", TagType.CAMERA)
                    }
                }
            } catch (e: Exception) {
                log("Error getting camera list: ${e.message}", TagType.CAMERA)
            }
            
            log("No camera found with lensFacing: $lensFacingName", TagType.CAMERA)
            return null
        }
    }
}
