/*
 * Drives account deactivation from the profile tab. Cancelling the confirmation must send nothing
 * to the server. Accepting it must post the deactivation and finish the activity. A fresh launch
 * must then reject the demo credentials with the login error and stay on login.
 */
package com.lorsara.curetomerv3

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeactivateAccountTest : AppHarness() {

    @Test
    fun confirmedDeactivationLogsOutAndTheAccountCannotLogIn() {
        logIn()
        tap(R.id.tab_profile)
        tap(R.id.tv_deactivateAccount)
        waitFor(R.id.accountDeselect)
        tap(R.id.btnDeactivate)
        // Cancelling first lets the next assert show that the deactivation request goes out only
        // after the dialog is accepted.
        dialog()!!.findViewById<TextView>(R.id.button_cancel).performClick()
        assertFalse(server.requests().contains("POST /api/account/deactivate"))
        tap(R.id.btnDeactivate)
        dialog()!!.findViewById<TextView>(R.id.button_accept).performClick()
        waitUntil("sign-out restart") { activity.isFinishing }
        assertTrue(server.requests().contains("POST /api/account/deactivate"))

        launch()
        waitFor(R.id.loginFragment)
        type(R.id.et_username, "demo@example.com")
        type(R.id.et_password, "demo123")
        tap(R.id.btnLogin)
        waitUntil("login error") { view<TextInputLayout>(R.id.password_layout).error == "Either email or password is incorrect" }
        assertEquals(R.id.loginFragment, destination())
    }
}
