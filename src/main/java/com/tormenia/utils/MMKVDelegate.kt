/*
 * A property delegate that stores each property in the default MMKV instance, keyed by the
 * property's name. Reads choose the codec by the default value's runtime type. Writes choose it by
 * the runtime type of the assigned value. Primitives and strings use MMKV's typed encoders, while
 * lists and maps are stored as Gson JSON strings. Any other type throws IllegalArgumentException.
 */
package com.tormenia.utils

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.tormenia.base.BaseUtil
import com.tormenia.data.local.db.entity.Folder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MMKVDelegate<T>(
    private val defaultValue: T,
    private val typeToken: TypeToken<T>? = null
) : ReadWriteProperty<Any, T> {

    private val mmkv: MMKV = MMKV.defaultMMKV()

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // The key is the property name, so renaming a property reads a different key and loses the
        // stored value.
        val key = property.name

        // The branch follows defaultValue, not what is stored, so the default's type fixes how the
        // key is decoded.
        return when (defaultValue) {
            is Boolean -> mmkv.decodeBool(key, defaultValue) as T
            is Int -> mmkv.decodeInt(key, defaultValue) as T
            is Long -> mmkv.decodeLong(key, defaultValue) as T
            is Float -> mmkv.decodeFloat(key, defaultValue) as T
            is Double -> mmkv.decodeDouble(key, defaultValue) as T
            is String -> mmkv.decodeString(key, defaultValue) as T
            is MutableList<*> -> {
                // No stored string returns the default without parsing.
                val json = mmkv.decodeString(key) ?: return defaultValue
                // Without a typeToken, an ArrayList default parses as List<Folder> and any other
                // mutable list parses as List<Any>.
                try {
                    // 动态创建 List 的类型；给了 typeToken 时按它解析
                    val listType = typeToken?.type ?: if (defaultValue::class.java == ArrayList::class.java) {
                        // 默认类型为 Folder 的情况
                        TypeToken.getParameterized(List::class.java, Folder::class.java).type
                    } else {
                        // 通用 List<Any> 类型
                        TypeToken.getParameterized(List::class.java, Any::class.java).type
                    }
                    // A null parse result, such as stored JSON "null", falls back to the default.
                    BaseUtil.gson.fromJson<MutableList<Any>>(json, listType) as T ?: defaultValue
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Malformed JSON is printed and replaced by the default, so a bad entry never
                    // throws from the getter.
                    defaultValue
                }
            }
            is Map<*, *> -> {
                val json = mmkv.decodeString(key, null) ?: return defaultValue
                // Maps need a typeToken; without one the stored JSON is ignored and the default is
                // returned.
                if (typeToken == null) return defaultValue
                try {
                    BaseUtil.gson.fromJson(json, typeToken.type) as T ?: defaultValue
                } catch (e: Exception) {
                    e.printStackTrace()
                    defaultValue
                }
            }
            else -> throw IllegalArgumentException("Unsupported type for MMKVDelegate")
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val key = property.name

        // A null value matches no branch and throws, so nullable properties cannot be cleared
        // through this setter.
        when (value) {
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            is MutableList<*> -> mmkv.encode(key, BaseUtil.gson.toJson(value))
            is Map<*, *> -> mmkv.encode(key, BaseUtil.gson.toJson(value))
            else -> throw IllegalArgumentException("Unsupported type for MMKVDelegate")
        }
    }
}
