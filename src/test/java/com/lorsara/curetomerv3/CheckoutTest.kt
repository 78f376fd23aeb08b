/*
 * Takes a logged-in cart through checkout and payment. `reachCheckout` builds the order from the
 * Drinks menu and returns once the To Pay row is bound. Each test then checks the price breakdown,
 * coupons, tips and the pay-later or pay-online path. Online payment is simulated by
 * `paymentPageGoesTo`: it fetches the server's result page for the same batch number, then passes
 * that URL to the WebView's client as if the page had navigated. Results are read from row text,
 * from the batch number kept through `SharedPrefUtils`, and from the server's request log.
 */
package com.lorsara.curetomerv3

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.curetomerv3.checkout.PaymentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.net.URL

class CheckoutTest : AppHarness() {

    /**
     * Joins a row's texts with spaces, giving strings such as "To Pay $5.72".
     */
    private fun rowText(listId: Int, text: String) = textsOf(row(listId, text)).joinToString(" ")

    /**
     * Home's Order Now tab → pickup → Downtown (open all day) → Order Now → Drinks → Cola ($2.00)
     * × [quantity] → Add to cart, then each of the drinks [more] → cart bar → cart → Checkout.
     */
    private fun reachCheckout(quantity: Int = 1, vararg more: String) {
        openMenu(loggedIn = true)
        row(R.id.recyclerViewMenu, "Drinks").performClick()
        row(R.id.recyclerViewMenu, "Cola").performClick()
        waitFor(R.id.addOnsFragment)
        // A quantity of 1 taps nothing; a value of 0 or less also taps nothing, since `repeat`
        // runs no times.
        repeat(quantity - 1) { tap(R.id.imgQtyPlus) }
        tap(R.id.txtAddToCart)
        waitFor(R.id.menuFragment)
        for (drink in more) addItem(drink)
        tap(R.id.layCartView)
        waitFor(R.id.viewCartFragment)
        row(R.id.recyclerViewCheckout, "Cola")
        tap(R.id.txtCheckout)
        waitFor(R.id.checkoutFragment)
        row(R.id.recyclerViewCheckout, "To Pay")
    }

    /** What the payment page does in a browser: its link loads [page] of the stub server. */
    private fun paymentPageGoesTo(page: String) {
        val webView = view<WebView>(R.id.webview)
        // Reuses the Batchno of the page the WebView last loaded, so the result page refers to the
        // order just started.
        val url = server.baseUrl() + page + "?Batchno=" + Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("Batchno")
        // The GET is made for real before the app is shown the URL.
        URL(url).readText()
        // The client is called directly with a hand-built main-frame GET request carrying a user
        // gesture.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Runs whatever the client posted to the main thread before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun orderTotal(): String {
        waitUntil("order details") { view<RecyclerView>(R.id.recyclerviewOrder).adapter != null }
        // `substringAfterLast` keeps only the amount, so "Total: $5.72" yields "$5.72".
        return rowText(R.id.recyclerviewOrder, "Total:").substringAfterLast("Total: ")
    }

    @Test
    fun payLaterPlacesTheOrderThenConfirmsAndShowsItsDetails() {
        reachCheckout(1, "Lemonade")
        // Cola $2.00 + Lemonade $2.50, default tip 15% $0.68 (0.675), sales tax 8.875% $0.40 (0.399375), service fee 3% $0.14 (0.135)
        fun amount(label: String) = textsOf(row(R.id.recyclerViewCheckout, label)).last { it.startsWith("$") }.drop(1).toBigDecimal()
        assertEquals(BigDecimal("5.72"), listOf("Sub Total", "Add a Tip", "Tax Details", "Fee Details").sumOf { amount(it) })
        assertEquals("To Pay \$5.72", rowText(R.id.recyclerViewCheckout, "To Pay"))
        assertEquals(activity.getString(R.string.confirm_order), view<TextView>(R.id.txtCheckout_).text.toString())

        tap(R.id.txtCheckout_)
        waitFor(R.id.viewOrder)
        waitUntil("confirmation") { dialog() != null }
        assertEquals("Pickup", dialog()!!.findViewById<TextView>(R.id.heading).text.toString())
        assertTrue(dialog()!!.findViewById<TextView>(R.id.message).text.contains("pickup in 15 minute"))
        // The batch number stored on save is the key both for the order fetch and for the order
        // number shown.
        val batch = SharedPrefUtils().getStringData(activity, PrefKeys.batchNumber)!!
        assertTrue(server.requests().containsAll(listOf("POST /api/order/save", "GET /api/order/lastOrder/$batch")))
        assertTrue(rowText(R.id.recyclerviewOrder, "Order No").contains(batch))
        assertEquals("\$5.72", orderTotal())

        // After the confirmation, leaving and reopening View Order fetches the same order again,
        // so its request appears twice.
        dialog()!!.findViewById<View>(R.id.button_accept).performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.homeFragmentDashboard)
        tap(R.id.txtViewOrder)
        waitFor(R.id.viewOrder)
        assertEquals("\$5.72", orderTotal())
        assertEquals(2, server.requests().count { it == "GET /api/order/lastOrder/$batch" })
    }

    @Test
    fun couponRecomputesTheTotalAndIsRemovedByTappingItsCode() {
        // Ten Colas make $20.00, which meets WELCOME10's minimum, and 10% of that is the $2.00
        // discount.
        reachCheckout(quantity = 10)
        val toPay = rowText(R.id.recyclerViewCheckout, "To Pay")
        row(R.id.recyclerViewCheckout, "Apply Coupon").performClick()
        waitFor(R.id.applyCouponListFragment)
        row(R.id.recyclerViewOutletList, "WELCOME10").performClick()
        waitFor(R.id.couponDetailFragment)
        assertEquals("WELCOME10", view<TextView>(R.id.txtCouponCode).text.toString())
        assertEquals("10% off orders of \$20 or more", view<TextView>(R.id.txtDesc).text.toString())
        assertTrue(view<TextView>(R.id.txtDate).text.contains(" to "))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.applyCouponListFragment)

        row(R.id.recyclerViewOutletList, "WELCOME10").findViewById<View>(R.id.btnApplyCoupon).performClick()
        waitFor(R.id.checkoutFragment)
        assertTrue(rowText(R.id.recyclerViewCheckout, "Coupon Discount").startsWith("Coupon Discount \$2.00"))
        assertNotEquals(toPay, rowText(R.id.recyclerViewCheckout, "To Pay"))

        // Tapping the applied code removes the coupon, and To Pay returns to exactly its earlier
        // text.
        row(R.id.recyclerViewCheckout, "WELCOME10").findViewById<View>(R.id.txtCouponCode).performClick()
        assertTrue(row(R.id.recyclerViewCheckout, "Apply Coupon").findViewById<View>(R.id.txtApplyCoupon).isShown)
        assertEquals(toPay, rowText(R.id.recyclerViewCheckout, "To Pay"))
    }

    @Test
    fun payOnlineOpensThePaymentPageAndSuccessConfirms() {
        reachCheckout()
        tap(R.id.radioButtonPayOnline)
        assertEquals(activity.getString(R.string.proceed_to_Pay), view<TextView>(R.id.txtCheckout_).text.toString())
        // online adds the card processing fee
        assertEquals("To Pay \$3.04", rowText(R.id.recyclerViewCheckout, "To Pay"))
        tap(R.id.txtCheckout_)
        waitFor(R.id.paymentScreen)
        val page = shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl
        // The payment page URL carries a Batchno starting with the outlet's B101- prefix.
        assertTrue(page.startsWith(server.baseUrl() + "payment?Batchno=B101-"))

        paymentPageGoesTo("PaymentSuccess")
        waitFor(R.id.viewOrder)
        // A successful payment keeps the page's batch number as the stored one.
        assertEquals(Uri.parse(page).getQueryParameter("Batchno"), SharedPrefUtils().getStringData(activity, PrefKeys.batchNumber))
        assertEquals("\$3.04", orderTotal())
    }

    @Test
    fun failedPaymentShowsFailAndReturnsToCheckout() {
        reachCheckout()
        tap(R.id.radioButtonPayOnline)
        tap(R.id.txtCheckout_)
        waitFor(R.id.paymentScreen)
        // the page's script reports through its "android" bridge, which runs off the main thread
        val bridge = shadowOf(view<WebView>(R.id.webview)).getJavascriptInterface("android") as PaymentScreen.MyJavaScriptInterface
        var thrown: Throwable? = null
        // The bridge is called on its own thread and joined. Anything it throws is captured there
        // and asserted null, instead of escaping on a thread the test does not watch.
        Thread { try { bridge.onUrlChange(server.baseUrl() + "PaymentFailed") } catch (e: Throwable) { thrown = e } }.apply { start(); join() }
        assertEquals(null, thrown)
        waitUntil("the bridge's message") { dialog() != null }
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        paymentPageGoesTo("PaymentFailed")
        val fail = dialog() as AlertDialog
        assertEquals("Something Went Wrong", fail.findViewById<TextView>(android.R.id.message)!!.text.toString())
        fail.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(R.id.checkoutFragment)
        // A failed payment clears the stored batch number.
        assertEquals(null, SharedPrefUtils().getStringData(activity, PrefKeys.batchNumber))
    }

    @Test
    fun failedTipListStillShowsTheOrderAndRefusedSaveShowsWhy() {
        // With the tip list failing, checkout still opens with no tip, as the total below shows.
        server.answer("GET /api/payment/tip/101", 500, mapOf("message" to "Server error"))
        reachCheckout()
        // Cola $2.00, no tip, sales tax $0.18, service fee $0.06
        assertEquals("To Pay \$2.24", rowText(R.id.recyclerViewCheckout, "To Pay"))

        // A save answered with `hasErrors` shows the first error text in a dialog and stays on
        // checkout.
        server.answer("POST /api/order/save", 200, mapOf("errors" to listOf("Downtown is not taking orders now"),
            "hasErrors" to true, "isSuccess" to false, "responses" to listOf<String>()))
        tap(R.id.txtCheckout_)
        waitUntil("the refusal") { dialog() != null }
        assertEquals("Downtown is not taking orders now", dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(R.id.checkoutFragment, destination())
    }

    @Test
    fun customTipAndCouponMinimumShowTheirMessages() {
        reachCheckout()
        row(R.id.recyclerViewCheckout, "Custom Tip").findViewById<View>(R.id.card_viewCustomTip).performClick()
        val tipDialog = dialog()!!
        val amount = tipDialog.findViewById<EditText>(R.id.editTextTextPersonName)
        // An empty submit only shows a toast.
        tipDialog.findViewById<Button>(R.id.bt_submit).performClick()
        assertEquals("Please Enter Tip Amount", toast())
        // 100 is rejected with an error naming 99.99% as the limit, and the dialog stays open.
        amount.setText("100")
        tipDialog.findViewById<Button>(R.id.bt_submit).performClick()
        assertEquals("Invalid tip amount (99.99%)", amount.error)
        assertTrue(tipDialog.isShowing)
        amount.setText("50.05")
        // Replacing index 4 of "50.05" turns its final 5 into 0, and the field accepts the result
        // "50.00".
        amount.text.replace(4, 5, "0")   // the last digit selected and typed over
        assertEquals("50.00", amount.text.toString())
        // A 50% tip on $2.00 adds $1.00, taking the no-tip $2.24 to $3.24.
        amount.setText("50")
        tipDialog.findViewById<Button>(R.id.bt_submit).performClick()
        assertFalse(tipDialog.isShowing)
        // 50% of $2.00
        assertEquals("To Pay \$3.24", rowText(R.id.recyclerViewCheckout, "To Pay"))

        row(R.id.recyclerViewCheckout, "Apply Coupon").performClick()
        waitFor(R.id.applyCouponListFragment)
        // At $2.00 the order is under WELCOME10's $20 minimum, so applying it shows a dialog and
        // stays on the coupon list.
        row(R.id.recyclerViewOutletList, "WELCOME10").findViewById<View>(R.id.btnApplyCoupon).performClick()
        assertEquals("After discount total should be of minimum \$20",
            dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(R.id.applyCouponListFragment, destination())
    }
}
