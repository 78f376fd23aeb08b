/*
 * Carries an account-deactivation outcome: error and response messages, status flags and timestamp
 * text.
 */
package com.lorsara.api.data.model.deactivateaccount

import java.util.ArrayList

data class DeactivateAccountResponse(
    val errors: ArrayList<String>,
    val responses: ArrayList<String>,
    val isSuccess: Boolean,
    val hasErrors: Boolean,
    val result: Boolean,
    val timeStamp: String
)
