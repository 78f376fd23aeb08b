/*
 * Follows the Offers tab from its outlet list to that outlet's coupons and then to one coupon's
 * detail. The copy icon must put the code on the clipboard with a Copied toast, and back must
 * return to the coupon list.
 */
package com.lorsara.curetomerv3

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OffersTest : AppHarness() {

    /**
     * The outlet and coupon screens share the list id recyclerViewOutletList, so row(i) reads
     * whichever list is showing.
     */
    private fun row(i: Int) = row(R.id.recyclerViewOutletList, i)

    @Test
    fun offersTabListsOutletCouponsCopiesACodeAndOpensItsDetail() {
        logIn()
        tap(R.id.tab_offer)
        val outlet = row(0)
        assertEquals(1, view<RecyclerView>(R.id.recyclerViewOutletList).adapter!!.itemCount)
        assertEquals("Downtown", outlet.text(R.id.txtName))
        outlet.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor(R.id.couponListFragment)

        val coupon = row(0)
        assertEquals(2, view<RecyclerView>(R.id.recyclerViewOutletList).adapter!!.itemCount)
        assertEquals("WELCOME10", coupon.text(R.id.textName))
        assertEquals("10% off", coupon.text(R.id.txtCtitle))
        assertTrue(coupon.text(R.id.txtDate).contains(" To "))
        assertEquals("FLAT5", row(1).text(R.id.textName))
        coupon.findViewById<View>(R.id.imgCopy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first item of the primary clip holds the text the copy icon set.
        assertEquals("WELCOME10", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", toast())

        // The list's date text is kept so the detail date can be compared with it exactly.
        val date = coupon.text(R.id.txtDate)
        coupon.performClick()
        waitFor(R.id.couponDetailFragment)
        assertEquals("WELCOME10", view<TextView>(R.id.txtCouponCode).text.toString())
        assertEquals("10% off orders of \$20 or more", view<TextView>(R.id.txtDesc).text.toString())
        assertEquals(date, view<TextView>(R.id.txtDate).text.toString())
        // Both the outlet's table request and the coupon detail request must have reached the
        // server.
        assertTrue(server.requests().containsAll(listOf("GET /api/table/1", "GET /api/coupon/101")))

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.couponListFragment)
        assertEquals("WELCOME10", row(0).text(R.id.textName))
    }
}
