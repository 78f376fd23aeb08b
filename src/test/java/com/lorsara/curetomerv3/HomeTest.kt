/*
 * Checks the home screen's bottom bar. Each tab must put its fragment into the nested content
 * container. The offer tab and the join-event button must hide when the restaurant features switch
 * coupons and events off.
 */
package com.lorsara.curetomerv3

import androidx.fragment.app.Fragment
import com.lorsara.curetomerv3.ShowCoupon.ShowCouponOutletList
import com.lorsara.curetomerv3.home.GoOutFragment
import com.lorsara.curetomerv3.home.ProfileFragment
import com.lorsara.curetomerv3.home.SelectOrderTypeFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppHarness() {

    /**
     * Walks from the activity's host fragment to its primary navigation fragment's child manager,
     * then to the fragment in contentContainer. It yields null while there is no primary
     * navigation fragment.
     */
    private fun tab(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
        .childFragmentManager.primaryNavigationFragment?.childFragmentManager?.findFragmentById(R.id.contentContainer)

    @Test
    fun bottomBarSwitchesBetweenItsFourTabs() {
        logIn()
        assertEquals(activity.getString(R.string.app_name_full), view<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(tab() is SelectOrderTypeFragment)
        tap(R.id.tab_go_out)
        assertTrue(tab() is GoOutFragment)
        tap(R.id.tab_offer)
        assertTrue(tab() is ShowCouponOutletList)
        tap(R.id.tab_profile)
        assertTrue(tab() is ProfileFragment)
        assertTrue(shown(R.id.tv_name))
        tap(R.id.tab_order_now)
        assertTrue(tab() is SelectOrderTypeFragment)
    }

    @Test
    fun tabsHideAsTheRestaurantFeaturesSay() {
        launch()
        waitFor(R.id.loginFragment)
        // The features are changed before continuing as guest, so the home screen is built from
        // the copy with coupons and events turned off.
        activity.restaurantFeatures = activity.restaurantFeatures.copy(isCoupon = false, isEvent = false)
        tap(R.id.et_continue_without_login)
        waitFor(R.id.homeFragmentDashboard)
        assertFalse(shown(R.id.tab_offer))
        tap(R.id.tab_go_out)
        assertFalse(shown(R.id.btnJoinEvent))
        assertTrue(shown(R.id.btnBookTable))
    }
}
