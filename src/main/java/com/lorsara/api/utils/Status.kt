package com.lorsara.api.utils

/**
 * LOGOUT is sent when the server answers 401, so the screen can drop the stored login.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    LOGOUT
}
