package com.tormenia.utils.similar

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.tormenia.data.local.similar.SimilarPhotoInfo
import com.tormenia.data.local.similar.SimilarityType
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Writes a PNG of 10 x 10 cells in colours drawn from [seed]; [mark] adds a small dot. */
fun writePicture(file: File, seed: Int, mark: Boolean = false): File {
    val bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    val random = Random(seed)
    for (x in 0 until 10) for (y in 0 until 10) {
        paint.color = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256))
        canvas.drawRect(x * 16f, y * 12f, x * 16f + 16, y * 12f + 12, paint)
    }
    if (mark) {
        paint.color = Color.RED
        canvas.drawCircle(30f, 30f, 2f, paint)
    }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class SimilarityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun hash(file: File, size: Int = 8) =
        ImageHashCalculator.calculateHash(ApplicationProvider.getApplicationContext(), Uri.fromFile(file), size)

    private fun distance(a: String, b: String) =
        a.indices.sumOf { Integer.bitCount(Character.digit(a[it], 16) xor Character.digit(b[it], 16)) }

    @Test
    fun hashTellsASlightChangeFromAnotherImage() {
        val original = hash(writePicture(tmp.newFile("a.png"), 1))!!
        val changed = hash(writePicture(tmp.newFile("a2.png"), 1, mark = true))!!
        val other = hash(writePicture(tmp.newFile("b.png"), 2))!!
        assertEquals(16, original.length)
        assertTrue(distance(original, changed) <= 5)
        assertTrue(distance(original, other) > 10)
        assertEquals(100, hash(tmp.root.resolve("a.png"), 20)!!.length)

        assertNull(hash(tmp.newFile("notes.txt").apply { writeText("not an image") }))
        assertNull(hash(File(tmp.root, "gone.png")))
    }

    @Test
    fun groupsFollowTheThresholds() {
        val photos = "abcdefg".map { SimilarPhotoInfo("/p/$it.jpg", Uri.parse("file:///p/$it.jpg"), 0, 0) }
        // Distances from a: b 2 bits, c 8 bits, d 48 bits; e is 3 bits from d; f has no hash and g
        // one of another size.
        val hashes = mapOf(
            "a" to "0000000000000000", "b" to "0000000000000003", "c" to "00000000000000ff",
            "d" to "ffffffffffff0000", "e" to "ffffffffffff0007", "g" to "00000000"
        ).mapKeys { "/p/${it.key}.jpg" }

        val groups = SimilarityFinder.findSimilarGroups(photos, hashes, 5, 10, 8)
        assertEquals(listOf(listOf("a.jpg", "b.jpg", "c.jpg"), listOf("d.jpg", "e.jpg")), groups.map { g -> g.photos.map { it.name } })
        assertEquals(listOf(SimilarityType.SIMILAR, SimilarityType.DUPLICATE), groups.map { it.similarityType })
        assertEquals(listOf(5, 3), groups.map { it.averageDistance })
        assertEquals(92, groups[0].similarityPercent)

        // With the similar threshold at 5, c stands alone and is left out.
        val strict = SimilarityFinder.findSimilarGroups(photos, hashes, 5, 5, 8)
        assertEquals(listOf(listOf("a.jpg", "b.jpg"), listOf("d.jpg", "e.jpg")), strict.map { g -> g.photos.map { it.name } })
        assertTrue(strict.all { it.similarityType == SimilarityType.DUPLICATE })
    }
}
