/*
 * Carries a password-change outcome: error messages, success and error flags, responses and
 * timestamp text.
 */
package com.lorsara.api.data.model.changepassword.response

data class ChangePasswordResponse(
    val errors: List<String>,
    val hasErrors: Boolean,
    val isSuccess: Boolean,
    val responses: List<Any>,
    val result: Boolean,
    val timeStamp: String
)
