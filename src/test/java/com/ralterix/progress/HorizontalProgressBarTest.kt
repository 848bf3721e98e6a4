/*
 * Draws the bar with animation off into a 200x10 bitmap under native graphics, so real pixels can
 * be read.
 */
package com.ralterix.progress

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.ralterix.progress.model.ProgressConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HorizontalProgressBarTest {

    @Test
    fun drawsTheGivenPercentageOfItsWidth() {
        val bar = HorizontalProgressBar(RuntimeEnvironment.getApplication())
        bar.setProgressConfig(ProgressConfig(backgroundColor = Color.GRAY, progressColor = Color.RED, enableAnimation = false))
        var completed = false
        bar.onProgressComplete = { completed = it }
        bar.setProgress(40)
        bar.layout(0, 0, 200, 10)
        val bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(bitmap))
        // 40% of 200 px is 80 px: x=75 lies in the red progress and x=85 in the gray background,
        // both at mid-height y=5.
        assertEquals(Color.RED, bitmap.getPixel(75, 5))
        assertEquals(Color.GRAY, bitmap.getPixel(85, 5))
        // With animation off, the completion callback has already been given true by the time the
        // bar is drawn.
        assertEquals(true, completed)
    }
}
