/*
 * Checks the startup chain under three conditions. With a network and no saved login, it calls
 * appinfo, restaurant 1 and its features in that order, lands on login and sets the currency to $.
 * A server reporting version 1.2 stops the chain after appinfo with a dialog on the splash screen.
 * With no network, a dialog shows and nothing is sent until its action retries.
 */
package com.lorsara.curetomerv3

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartupTest : AppHarness() {

    @Test
    fun startupChainReachesLoginWithNoSavedLogin() {
        launch()
        waitFor(R.id.loginFragment)
        assertTrue(shown(R.id.et_username))
        assertTrue(shown(R.id.btnLogin))
        assertEquals(
            listOf("POST /api/common/appinfo", "GET /api/restaurant/1", "GET /api/restaurant/features/1"),
            server.requests().take(3)
        )
        assertEquals("$", activity.currency)
    }

    @Test
    fun newerServerVersionShowsUpdateDialogAndStopsTheChain() {
        // The version is set before launch so the first appinfo answer already carries it.
        server.setAppVersion("1.2")
        launch()
        waitUntil("update dialog") { dialog() != null }
        assertEquals(R.id.splashFragment, destination())
        // The whole list must equal this single request, so nothing after appinfo was called.
        assertEquals(listOf("POST /api/common/appinfo"), server.requests())
    }

    @Test
    fun offlineShowsNoInternetDialogWhoseActionRetries() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Keeps the current network info so it can be restored before the retry.
        val network = connectivity.activeNetworkInfo
        // A null active network makes the device read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch()
        waitUntil("no-internet dialog") { dialog() != null }
        val noInternet = dialog()!!
        assertEquals(activity.getString(R.string.no_internet_title), noInternet.findViewById<TextView>(R.id.heading).text.toString())
        assertTrue(server.requests().isEmpty())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The network is restored before the retry, so the retried chain runs through to login and
        // the dialog closes.
        noInternet.findViewById<TextView>(R.id.button_accept).performClick()
        waitFor(R.id.loginFragment)
        assertFalse(noInternet.isShowing)
    }
}
