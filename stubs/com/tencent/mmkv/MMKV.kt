// Stand-in for Tencent MMKV (com.tencent:mmkv): a small key-value store persisted as a properties file in the app's files dir.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor() {

    private val values = Properties()
    private var file: File? = null

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = read(key)?.toBoolean() ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int): Int = read(key)?.toIntOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = read(key)?.toLongOrNull() ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float): Float = read(key)?.toFloatOrNull() ?: defaultValue

    fun decodeDouble(key: String, defaultValue: Double): Double = read(key)?.toDoubleOrNull() ?: defaultValue

    fun decodeString(key: String): String? = read(key)

    fun decodeString(key: String, defaultValue: String?): String? = read(key) ?: defaultValue

    fun encode(key: String, value: Boolean): Boolean = write(key, value.toString())

    fun encode(key: String, value: Int): Boolean = write(key, value.toString())

    fun encode(key: String, value: Long): Boolean = write(key, value.toString())

    fun encode(key: String, value: Float): Boolean = write(key, value.toString())

    fun encode(key: String, value: Double): Boolean = write(key, value.toString())

    fun encode(key: String, value: String): Boolean = write(key, value)

    private fun read(key: String): String? = synchronized(this) { values.getProperty(key) }

    private fun write(key: String, value: String): Boolean = synchronized(this) {
        values.setProperty(key, value)
        save()
    }

    private fun save(): Boolean {
        val target = file ?: return false
        target.outputStream().use { values.store(it, null) }
        return true
    }

    private fun load(dir: File) = synchronized(this) {
        dir.mkdirs()
        file = File(dir, "mmkv.default")
        values.clear()
        file?.takeIf { it.exists() }?.inputStream()?.use { values.load(it) }
    }

    companion object {
        private val default = MMKV()
        private var rootDir: String? = null

        /** Points the default store at filesDir/mmkv and loads what it holds; returns that directory. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            default.load(dir)
            rootDir = dir.absolutePath
            return dir.absolutePath
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            checkNotNull(rootDir) { "You should Call MMKV.initialize() first." }
            return default
        }
    }
}
