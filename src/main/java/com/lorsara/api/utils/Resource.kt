package com.lorsara.api.utils

import com.lorsara.api.utils.Status.ERROR
import com.lorsara.api.utils.Status.LOADING
import com.lorsara.api.utils.Status.LOGOUT
import com.lorsara.api.utils.Status.SUCCESS

/**
 * One state of a request: status says which, data holds the body on success and message the
 * error text.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        /**
         * A success never carries a message; error and logout always do.
         */
        fun <T> success(data: T): Resource<T> = Resource(status = SUCCESS, data = data, message = null)

        /**
         * Error and logout may still carry data, such as the parsed body of a failed call.
         */
        fun <T> error(data: T?, message: String): Resource<T> =
            Resource(status = ERROR, data = data, message = message)

        /**
         * Loading may carry earlier data to show while the request runs.
         */
        fun <T> loading(data: T?): Resource<T> = Resource(status = LOADING, data = data, message = null)

        fun <T> logout(data: T?, message: String): Resource<T> =
            Resource(status = LOGOUT, data = data, message = message)
    }
}
