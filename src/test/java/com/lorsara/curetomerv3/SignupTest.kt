/*
 * Drives the sign-up screen reached from login. A valid form creates an account that the login
 * screen then accepts, and the terms link opens the server's terms page. Each field check shows
 * its message before any request is sent, while the server's own error keeps the user on the form.
 * fill types all four fields and taps Next, so every call resubmits the whole form.
 */
package com.lorsara.curetomerv3

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.lorsara.curetomerv3.dialog.AlertMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignupTest : AppHarness() {

    private fun openSignup() {
        launch()
        waitFor(R.id.loginFragment)
        tap(R.id.et_sign_up)
        waitFor(R.id.signupFragment)
    }

    private fun fill(name: String, email: String, mobile: String, password: String) {
        type(R.id.et_full_name_signup, name)
        type(R.id.et_email, email)
        type(R.id.et_contact_number, mobile)
        type(R.id.et_password_signup, password)
        tap(R.id.btnNext)
    }

    @Test
    fun signUpCreatesTheAccountReturnsToLoginAndTheAccountLogsIn() {
        openSignup()
        fill("Ann Lee", "ann@example.com", "5550101010", "secret1")
        // The wait is on the dialog's type, AlertMessage, so a different dialog showing first does
        // not end it.
        waitUntil("success dialog") { dialog() is AlertMessage }
        assertEquals("Signup Successful", toast())
        assertEquals(activity.getString(R.string.registration), dialog()!!.findViewById<TextView>(R.id.heading).text.toString())
        // requests() lists calls as method and path strings, so this checks the sign-up POST was
        // sent.
        assertTrue(server.requests().contains("POST /api/account"))

        // Accepting returns to login, where the new email and password reach home, showing the
        // server now knows the account.
        dialog()!!.findViewById<View>(R.id.button_accept).performClick()
        waitFor(R.id.loginFragment)
        type(R.id.et_username, "ann@example.com")
        type(R.id.et_password, "secret1")
        tap(R.id.btnLogin)
        waitFor(R.id.homeFragmentDashboard)
    }

    @Test
    fun termsLinkOpensTheServersTermsPage() {
        openSignup()
        val terms = view<TextView>(R.id.tv_tc)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)[0].onClick(terms)
        waitFor(R.id.webView)
        assertEquals(server.baseUrl() + "terms", shadowOf(view<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun fieldChecksAndTheServersErrorShow() {
        openSignup()
        // Each call fixes one more field, so each assertion sees the first field still wrong:
        // empty name, then ann@ as email, then empty mobile, then the password.
        fill("", "", "", "")
        assertEquals("Full Name required!!", view<TextInputLayout>(R.id.full_name_layout).error)
        fill("Ann Lee", "ann@", "", "")
        assertEquals("Invalid E-Mail Address!!", view<TextInputLayout>(R.id.email_layout).error)
        fill("Ann Lee", "ann@example.com", "", "")
        assertEquals("Invalid Mobile Number!!", view<TextInputLayout>(R.id.mobile_layout).error)
        fill("Ann Lee", "ann@example.com", "5550101010", "12345")
        // 12345 has 5 characters, one below the 6 the message names.
        assertEquals("Password length should be between 6 to 20 character", view<TextInputLayout>(R.id.password_layout).error)
        // None of the four invalid forms reached the server.
        assertFalse(server.requests().contains("POST /api/account"))

        fill("Ann Lee", "demo@example.com", "5550101010", "secret1")
        waitUntil("server error") { toast() == "Email already registered" }
        assertEquals(R.id.signupFragment, destination())
    }
}
