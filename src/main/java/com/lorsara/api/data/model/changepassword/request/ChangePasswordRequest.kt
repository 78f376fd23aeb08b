/*
 * Carries the old password, the new password and its confirmation for a password change.
 */
package com.lorsara.api.data.model.changepassword.request

data class ChangePasswordRequest(
    val confirmPassword: String,
    val oldPassword: String,
    val password: String
)
