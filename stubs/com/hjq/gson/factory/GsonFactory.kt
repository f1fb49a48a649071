// Stand-in for GsonFactory (com.hjq.gson.factory): hands out one shared Gson instance.
package com.hjq.gson.factory

import com.google.gson.Gson

object GsonFactory {
    private val gson: Gson by lazy { Gson() }

    @JvmStatic fun getSingletonGson(): Gson = gson
}
