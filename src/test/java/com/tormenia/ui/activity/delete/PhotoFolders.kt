package com.tormenia.ui.activity.delete

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tormenia.data.local.db.AppDatabase
import com.tormenia.data.local.db.entity.Folder
import kotlinx.coroutines.runBlocking
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import java.io.File

/**
 * The device storage behind the system folder picker: a documents provider over local folders, whose
 * document ids are paths below [root]. With [writable] false it opens no document for writing.
 * (A plain provider: Robolectric hands DocumentsProvider the query form that it refuses.)
 */
class FolderProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val id = DocumentsContract.getDocumentId(uri)
        val ids = if (uri.lastPathSegment == "children") File(root, id).list().orEmpty().sorted().map { "$id/$it" } else listOf(id)
        return MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID)).apply {
            ids.map { it to File(root, it) }.filter { it.second.exists() }.forEach { (id, file) ->
                addRow(columnNames.map {
                    when (it) {
                        Document.COLUMN_DOCUMENT_ID -> id
                        Document.COLUMN_DISPLAY_NAME -> file.name
                        Document.COLUMN_MIME_TYPE -> if (file.isDirectory) Document.MIME_TYPE_DIR else "image/jpeg"
                        Document.COLUMN_SIZE -> file.length()
                        Document.COLUMN_FLAGS -> Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_WRITE
                        else -> null
                    }
                })
            }
        }
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val uri = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
        val id = DocumentsContract.getDocumentId(uri)
        return when (method) {
            "android:deleteDocument" -> null.also { File(root, id).delete() }
            "android:createDocument" -> "$id/${extras.getString(Document.COLUMN_DISPLAY_NAME)}".let {
                File(root, it).createNewFile()
                Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, it)) }
            }
            else -> super.call(method, arg, extras)
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        if ('w' in mode && !writable) null
        else ParcelFileDescriptor.open(File(root, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        private const val AUTHORITY = "com.android.externalstorage.documents"
        lateinit var root: File
        var writable = true

        /** Serves [folder] and returns the tree URI that the picker hands back for it. */
        fun serve(folder: File): Uri {
            root = folder.parentFile!!
            writable = true
            Robolectric.buildContentProvider(FolderProvider::class.java).create(AUTHORITY)
            return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.name)
        }
    }
}

/** Writes generated photos into a new folder [name] and serves it as the folder picker would. */
fun photoFolder(tmp: TemporaryFolder, name: String, vararg photos: String): Uri {
    val dir = tmp.newFolder(name)
    photos.forEach { photo ->
        File(dir, photo).outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }
    return FolderProvider.serve(dir)
}

/** The names left in the folder [name]. */
fun TemporaryFolder.names(name: String) = File(root, name).list()!!.sorted()

/** Runs [block] on the app's Room database, as the folder library stores it. */
fun <T> folders(block: suspend (com.tormenia.data.local.db.dao.FolderDao) -> T): T = runBlocking {
    val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "app_database").build()
    try { block(db.folderDao()) } finally { db.close() }
}

/** Adds [tree] to the folder library and returns its row. */
fun libraryFolder(tree: Uri, deleteIndex: Int = 0): Folder = folders {
    it.insert(Folder(name = "pics", path = tree.toString(), deleteIndex = deleteIndex, imgUrl = ""))
    it.getAll().last()
}

/** Taps the photo of row [position] in a list shown through DeleteAdapter. */
fun RecyclerView.tapPhoto(position: Int) {
    val adapter = adapter as DeleteAdapter
    val holder = adapter.onCreateViewHolder(this, 0)
    adapter.onBindViewHolder(holder, position)
    holder.bin.img.performClick()
}
