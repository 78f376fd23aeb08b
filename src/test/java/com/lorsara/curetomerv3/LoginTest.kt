/*
 * Covers login. A successful login stores the user details and addresses in shared preferences,
 * shows the bottom bar and survives a relaunch. Guest mode skips the token request and shows the
 * restaurant notification. Missing fields and a wrong password keep the user on login, and special
 * characters in the credentials still log in.
 */
package com.lorsara.curetomerv3

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppHarness() {

    /**
     * Reads a stored string from the app's shared preferences; the tests treat null as the key
     * never having been saved.
     */
    private fun saved(key: String) = SharedPrefUtils().getStringData(activity, key)

    @Test
    fun logInSavesTheLoginAndAddressesGoesHomeAndANewLaunchStaysLoggedIn() {
        logIn()
        assertTrue(server.requests().containsAll(listOf("POST /token", "GET /api/address")))
        // The stored user details are LoginResponse JSON, so they are parsed back to check the
        // name.
        assertEquals("Demo User", Gson().fromJson(saved(PrefKeys.key_UserDetails), LoginResponse::class.java).fullName)
        assertTrue(saved(PrefKeys.key_Address)!!.contains("123 E 10th St"))
        assertTrue(shown(R.id.bottomNavigationView))

        launch()
        waitFor(R.id.homeFragmentDashboard)
        // With no login button after the relaunch, the saved login has taken the user straight
        // home.
        assertFalse(shown(R.id.btnLogin))
    }

    @Test
    fun continueAsGuestGoesHomeAndShowsTheRestaurantNotification() {
        launch()
        waitFor(R.id.loginFragment)
        tap(R.id.et_continue_without_login)
        waitFor(R.id.homeFragmentDashboard)
        waitUntil("notification") { dialog() != null }
        assertEquals("Welcome! Use WELCOME10 for 10% off your order",
            dialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(saved(PrefKeys.key_UserDetails))
        assertFalse(server.requests().contains("POST /token"))
    }

    @Test
    fun emptyFieldsAndAWrongPasswordShowTheirMessages() {
        launch()
        waitFor(R.id.loginFragment)
        tap(R.id.btnLogin)
        assertEquals("User Name is required", view<TextInputLayout>(R.id.username_layout).error)
        type(R.id.et_username, "demo@example.com")
        tap(R.id.btnLogin)
        assertEquals("Password is required", view<TextInputLayout>(R.id.password_layout).error)
        // Both empty-field checks run locally, so no token request is sent until both fields are
        // filled.
        assertFalse(server.requests().contains("POST /token"))

        type(R.id.et_password, "wrong1")
        tap(R.id.btnLogin)
        waitUntil("login error") {
            view<TextInputLayout>(R.id.password_layout).error == "Either email or password is incorrect"
        }
        assertEquals(R.id.loginFragment, destination())
        assertNull(saved(PrefKeys.key_UserDetails))
    }

    @Test
    fun aPlusInTheEmailAndAmpersandPlusAndEqualsInThePasswordLogIn() {
        // The plus in the email and the &, + and = in the password have meaning in a form-encoded
        // body, so the login succeeds only if they reach the server intact.
        server.addUser("amp+1@example.com", "a&b+c=d1")
        logIn("amp+1@example.com", "a&b+c=d1")
    }
}
