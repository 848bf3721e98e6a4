package com.tormenia.utils

import com.tormenia.log.LogUtil

/**
 * 安全执行工具，捕获异常并记录错误日志
 */
object SafeExecute {

    /**
     * 安全执行，失败时记录错误日志。
     * @param block Function0<Unit> 执行的函数
     */
    fun run(block: () -> Unit) {
        // Only Exception is caught, and Error subclasses still propagate to the caller.
        try {
            block()
        } catch (e: Exception) {
            // An exception without a message is logged with the fallback text.
            LogUtil.upBaseError(e.message ?: "未知错误")
        }
    }

    /**
     * 安全执行，失败时直接返回默认值。
     * @param default T 失败时返回的默认值
     * @param block Function0<T> 执行的函数
     * @return T 执行的结果（失败时直接返回default）
     */
    fun <T> run(default: T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            LogUtil.upBaseError(e.message ?: "未知错误")
            // default is evaluated by the caller before block runs, even when block succeeds.
            default
        }
    }

    /**
     * 安全执行，失败时直接返回null。
     * @param block Function0<T> 执行的函数
     * @return T? 执行的结果（失败时直接返回null）
     */
    fun <T> runOrNull(block: () -> T): T? {
        return try {
            block()
        } catch (e: Exception) {
            LogUtil.upBaseError(e.message ?: "未知错误")
            null
        }
    }

    /**
     * 安全执行，失败时执行传递的onError函数。
     * @param onError Function1<Exception, Unit> 失败时执行的函数
     * @param block Function0<Unit> 执行的函数
     */
    fun run(onError: (Exception) -> Unit, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            LogUtil.upBaseError(e.message ?: "未知错误")
            // onError runs after logging. If it throws, that exception reaches the caller.
            onError(e)
        }
    }

    /**
     * 安全执行，失败时执行传递的onError函数并返回默认值。
     * @param default T 失败时返回的默认值
     * @param onError Function1<Exception, Unit> 失败时执行的函数
     * @param block Function0<T> 执行的函数
     * @return T 执行的结果（失败时返回default）
     */
    fun <T> run(default: T, onError: (Exception) -> Unit, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            LogUtil.upBaseError(e.message ?: "未知错误")
            // If onError throws, default is not returned.
            onError(e)
            default
        }
    }
}
