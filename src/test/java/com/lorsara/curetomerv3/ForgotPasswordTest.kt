/*
 * Exercises the forgot-password screen in two modes. Submitting without the reset choice sends a
 * link and returns to login. Submitting with rdRestPassword selected opens a dialog that takes the
 * emailed code and a new password. Each helper builds on the one before: openForgot launches and
 * types an address, askResetCode adds the reset choice and waits for the code field, and submit
 * fills the dialog and presses its positive button. server.resetCode supplies the code the app
 * should accept.
 */
package com.lorsara.curetomerv3

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ForgotPasswordTest : AppHarness() {

    private val email = "demo@example.com"

    private fun openForgot(address: String) {
        launch()
        waitFor(R.id.loginFragment)
        tap(R.id.et_forgotpassword)
        waitFor(R.id.forgotPasswordFragment)
        type(R.id.et_email, address)
    }

    /**
     * Yields null when no dialog is open or it has no standard message view, so the waitUntil
     * lambdas can compare it without throwing.
     */
    private fun message() = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Asks for a reset code and waits for the dialog that takes it. */
    private fun askResetCode(): AlertDialog {
        openForgot(email)
        tap(R.id.rdRestPassword)
        tap(R.id.btnSubmit)
        waitUntil("reset dialog") { dialog()?.findViewById<EditText>(R.id.et_verification_code) != null }
        return dialog() as AlertDialog
    }

    private fun AlertDialog.submit(code: String, password: String, confirm: String) {
        findViewById<EditText>(R.id.et_verification_code)!!.setText(code)
        findViewById<EditText>(R.id.et_new_password)!!.setText(password)
        findViewById<EditText>(R.id.et_confirm_password)!!.setText(confirm)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
    }

    @Test
    fun sendLinkShowsItsMessageAndReturnsToLogin() {
        openForgot(email)
        tap(R.id.btnSubmit)
        waitFor(R.id.loginFragment)
        assertEquals("An email with verification link has been sent on your email address. Please check your email !!", message())
        // A non-null stored code for the address shows that the link request reached the server.
        assertNotNull(server.resetCode(email))
    }

    @Test
    fun resetWithTheEmailedCodeSetsTheNewPasswordThatThenLogsIn() {
        askResetCode().submit(server.resetCode(email), "newpass1", "newpass1")
        waitUntil("reset done") { message() == "Password changed successfully!" }

        // The success message is dismissed before going back, so back leaves the forgot screen for
        // login.
        dialog()!!.dismiss()
        activity.onBackPressed()
        waitFor(R.id.loginFragment)
        type(R.id.et_username, email)
        type(R.id.et_password, "newpass1")
        tap(R.id.btnLogin)
        waitFor(R.id.homeFragmentDashboard)
    }

    @Test
    fun emailChecksAndAnUnknownEmailShowTheirMessages() {
        openForgot("")
        tap(R.id.btnSubmit)
        assertEquals("Please Enter Email", view<TextInputLayout>(R.id.email_layout).error)
        type(R.id.et_email, "demo@")
        tap(R.id.btnSubmit)
        assertEquals("Invalid E-Mail Address!!", view<TextInputLayout>(R.id.email_layout).error)
        // Both the empty and the malformed address fail the local checks, so neither reaches the
        // forgot-password endpoint.
        assertFalse(server.requests().contains("POST /api/account/forgotPassword"))

        type(R.id.et_email, "nobody@example.com")
        tap(R.id.btnSubmit)
        waitUntil("server error") { message() == "This email is not registered with us" }
    }

    @Test
    fun resetDialogChecksAndAWrongCodeShowTheirMessages() {
        val reset = askResetCode()
        fun error(id: Int) = reset.findViewById<TextInputLayout>(id)!!.error
        // Back on the reset dialog must not close it.
        reset.onBackPressed()
        assertTrue(reset.isShowing)
        // Each submit fills one more field so that exactly one check fails at a time: code, then
        // new password, then confirm password, then the mismatch.
        reset.submit("", "", "")
        assertEquals("Please enter verification code received in email", error(R.id.full_verification_code_layout))
        reset.submit("000000x", "", "")
        assertEquals("Please enter new password", error(R.id.new_password_layout))
        reset.submit("000000x", "newpass1", "")
        assertEquals("Please enter confirm password", error(R.id.confirm_password_layout))
        reset.submit("000000x", "newpass1", "newpass2")
        assertEquals("New Password and confirm password are not same", error(R.id.confirm_password_layout))

        // With every local check passing, the wrong code reaches the server, and its rejection
        // comes back as the dialog message.
        reset.submit("000000x", "newpass1", "newpass1")
        waitUntil("server error") { message() == "Invalid verification code" }
    }

    @Test
    fun resetDialogClosesWhenTheActivityIsRecreated() {
        askResetCode()
        // The wait fails unless no dialog is open once the activity has been recreated.
        activity.recreate()
        waitUntil("the recreated activity") { dialog() == null }
    }
}
