package com.tormenia.log

import com.google.gson.reflect.TypeToken

// 修正类型擦除问题
class ListTypeToken : TypeToken<List<String>>()
