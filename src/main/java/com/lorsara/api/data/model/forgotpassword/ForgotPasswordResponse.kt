package com.lorsara.api.data.model.forgotpassword

/**
 * Forgot-password answers share the profile update answer's type and fields.
 */
typealias ForgotPasswordResponse = com.lorsara.api.data.model.profileupdate.UpdateProfileResponse
