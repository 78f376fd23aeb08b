/*
 * Drives the profile tab through the running app and checks what it shows and starts. It covers a
 * logged-in user's details, reward and saved address, and the login card a guest sees. It also
 * covers sign-out and the rate, share and terms links. Each test starts from launch or logIn,
 * drives views by id, then checks views, saved preferences and the Intents the activity started.
 */
package com.lorsara.curetomerv3

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : AppHarness() {

    /**
     * Converts the view's CharSequence to a String so assertEquals compares text content and not
     * object types.
     */
    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun openProfile() {
        logIn()
        // The tab opens only once activity.rewardResponse is set, so cl_reward and tv_reward are
        // checked against a loaded reward rather than a request still in flight.
        waitUntil("reward") { activity.rewardResponse != null }
        tap(R.id.tab_profile)
    }

    @Test
    fun profileShowsTheUsersDetailsRewardAndAddresses() {
        openProfile()
        assertEquals("Demo User", text(R.id.tv_name))
        assertEquals("5550100100", text(R.id.tv_mob_no))
        assertEquals("demo@example.com", text(R.id.tv_emial_id))
        assertTrue(shown(R.id.cl_reward))
        assertEquals("$5.00", text(R.id.tv_reward))
        // findViewHolderForAdapterPosition gives null when no row is bound at that position, so
        // the !! fails the test here if the address list has no first row.
        val row = view<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("123 E 10th St, New York, NY 10003", row.findViewById<TextView>(R.id.txtAddress).text.toString())
        assertFalse(shown(R.id.cv_login))
    }

    @Test
    fun asAGuestTheLoginCardOpensLogin() {
        launch()
        waitFor(R.id.loginFragment)
        // Continuing without login reaches home with no user, so the profile tab shows the guest
        // card instead of details and reward.
        tap(R.id.et_continue_without_login)
        waitFor(R.id.homeFragmentDashboard)
        tap(R.id.tab_profile)
        assertTrue(shown(R.id.cv_login))
        assertFalse(shown(R.id.detail_layout))
        assertFalse(shown(R.id.cl_reward))
        // The login card's button leads back to the login screen, and logging in there ends on
        // home, so a guest can still sign in from the profile.
        tap(R.id.b_login)
        waitFor(R.id.loginFragment)
        type(R.id.et_username, "demo@example.com")
        type(R.id.et_password, "demo123")
        tap(R.id.btnLogin)
        waitFor(R.id.homeFragmentDashboard)
    }

    @Test
    fun logOutClearsTheSavedLoginAndRestartsAtLogin() {
        openProfile()
        tap(R.id.tv_signout)
        // Sign-out asks first; the logout runs only when the dialog's accept button is clicked.
        dialog()!!.findViewById<View>(R.id.button_accept).performClick()
        // Each key is passed as the assertion message, so a failure names the preference that was
        // left behind.
        for (key in listOf(PrefKeys.key_UserDetails, PrefKeys.key_Address, PrefKeys.key_Profile, PrefKeys.batchNumber)) {
            assertNull(key, SharedPrefUtils().getStringData(activity, key))
        }
        assertTrue(activity.isFinishing)
        // nextStartedActivity removes and returns the oldest Intent the activity started, here the
        // restart of MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Relaunching after logout must end on login, which shows no saved login survived.
        launch()
        waitFor(R.id.loginFragment)
    }

    @Test
    fun termsRateAndShareOpenTheirScreens() {
        openProfile()
        tap(R.id.txtRateUs)
        // Because each read removes the Intent it returns, every tap below is followed by exactly
        // one read, in the same order.
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${activity.packageName}", market.dataString)

        tap(R.id.txtShareApp)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real share Intent in EXTRA_INTENT, so the store link is checked
        // there.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}",
            share.getStringExtra(Intent.EXTRA_TEXT))

        tap(R.id.txtTerms)
        waitFor(R.id.webView)
        // The test waits for the webView screen, then reads the URL last loaded into the webview
        // view, which must be the server's base URL plus terms.
        assertEquals(server.baseUrl() + "terms", shadowOf(view<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }
}
