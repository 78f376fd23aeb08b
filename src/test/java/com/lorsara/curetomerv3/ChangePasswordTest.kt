/*
 * Covers changing a password from the profile tab. The success path proves the change on the
 * server: it signs out, shows the old password rejected at login, and logs in with the new one.
 * The second test walks the local field checks, a server refusal and a network failure. `change`
 * types all three fields before each tap, so each call replaces whatever the previous one left.
 */
package com.lorsara.curetomerv3

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChangePasswordTest : AppHarness() {

    private fun openChangePassword() {
        logIn()
        tap(R.id.tab_profile)
        tap(R.id.tv_change_pass)
        waitFor(R.id.changePasswordFragment)
    }

    private fun change(old: String, new: String, confirm: String) {
        type(R.id.edtOldPassword, old)
        type(R.id.edtNewPassword, new)
        type(R.id.edtConfirmPassword, confirm)
        tap(R.id.btnChangePass)
    }

    @Test
    fun changedPasswordLogsInAndTheOldOneNoLonger() {
        openChangePassword()
        change("demo123", "secret99", "secret99")
        // The success dialog is recognised by its heading, and the success toast is shown
        // alongside it.
        waitUntil("success dialog") { dialog()?.findViewById<TextView>(R.id.heading)?.text == "Change Password" }
        assertEquals("Password Changed Successfully", toast())
        dialog()!!.findViewById<TextView>(R.id.button_accept).performClick()
        waitFor(R.id.homeFragmentDashboard)

        tap(R.id.tab_profile)
        tap(R.id.tv_signout)
        dialog()!!.findViewById<TextView>(R.id.button_accept).performClick()
        // After signing out, relaunching the app has to land on the login screen.
        launch()
        waitFor(R.id.loginFragment)
        type(R.id.et_username, "demo@example.com")
        type(R.id.et_password, "demo123")
        tap(R.id.btnLogin)
        waitUntil("login error") { view<TextInputLayout>(R.id.password_layout).error == "Either email or password is incorrect" }
        logIn(password = "secret99")
    }

    @Test
    fun fieldChecksAndServerErrorShow() {
        openChangePassword()
        // The checks run as old, new, confirm, then match. Each call fixes one more field, so each
        // assertion reads the next layout's error; the double space is the app's own text.
        change("", "", "")
        assertEquals("Invalid Old Password!!", view<TextInputLayout>(R.id.odl_password_layout).error)
        change("demo123", "", "")
        assertEquals("Invalid New Password!!", view<TextInputLayout>(R.id.new_password_layout).error)
        change("demo123", "secret99", "")
        assertEquals("Invalid Confirm Password!!", view<TextInputLayout>(R.id.confi_password_layout).error)
        change("demo123", "secret99", "secret98")
        assertEquals("Password  not same", view<TextInputLayout>(R.id.confi_password_layout).error)
        // None of these locally rejected attempts may reach the server.
        assertFalse(server.requests().contains("POST /api/account/changePassword"))

        // A wrong old password does reach the server; its message is shown as a toast and the
        // screen stays put.
        change("wrong1", "secret99", "secret99")
        waitUntil("server error") { toast() == "Old password is incorrect" }
        assertTrue(server.requests().contains("POST /api/account/changePassword"))
        assertEquals(R.id.changePasswordFragment, destination())

        // With the server stopped, the generic network message is shown and the user stays on the
        // form.
        server.stop()
        change("demo123", "secret99", "secret99")
        waitUntil("network error") { toast() == "Something went wrong" }
        assertEquals(R.id.changePasswordFragment, destination())
    }
}
