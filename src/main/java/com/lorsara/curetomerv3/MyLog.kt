package com.lorsara.curetomerv3

import android.util.Log

/**
 * Debug logging that is silent in release builds. A companion, not an object, so Java calls
 * MyLog.Companion.log(..).
 */
class MyLog {
    companion object {
        fun log(msg: String) {
            // DEBUG is false in release builds. Callers still build the message string.
            if (BuildConfig.DEBUG) {
                Log.d("MyLog", msg)
            }
        }
    }
}
