package com.lorsara.api.utils

import android.content.Context

/**
 * Strings kept in the "MyPrefs" preferences file. Saving null removes the key, so reading it
 * gives null again.
 */
class SharedPrefUtils {

    fun saveData(context: Context, key: String, value: String?) {
        // apply writes to disk in the background; the new value can be read at once.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getStringData(context: Context, key: String): String? =
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(key, null)
}
