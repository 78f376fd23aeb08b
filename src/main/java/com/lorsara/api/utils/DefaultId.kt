package com.lorsara.api.utils

/**
 * The restaurant this app is built for, its user role, and the API address (it must end with
 * "/"; the "lorsara.baseUrl" system property overrides it).
 */
object DefaultId {
    const val restaurantId = 1
    const val roleId = 3
    /**
     * Read on every access, so a property set after startup still takes effect.
     */
    val BASE_URL: String get() = System.getProperty("lorsara.baseUrl", "http://127.0.0.1:8080/")
}
