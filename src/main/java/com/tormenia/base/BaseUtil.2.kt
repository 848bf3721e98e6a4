package com.tormenia.base

/**
 * Values reuse HTTP status numbers; 404 means no network, not not-found.
 */
const val SUCCESS_CODE = 200

// 系统错误
const val BASE_ERROR_CODE = 500

// 无法连接网络
const val NETWORK_ERROR_CODE = 404
const val NO_LOGIN_CODE=401
