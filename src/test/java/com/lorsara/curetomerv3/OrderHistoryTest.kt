/*
 * Places the demo user's orders by calling the test server directly over HTTP. It then opens order
 * history from the profile tab to check paging and one order's detail. The first page holds ten
 * orders, so eleven orders need a second list request after scrolling to the end. Two orders must
 * need only one request.
 */
package com.lorsara.curetomerv3

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class OrderHistoryTest : AppHarness() {

    /**
     * Without a token, the body is posted as text/plain, which the token call uses for its form
     * fields. With a token, it is sent as JSON with a bearer header. The whole response body is
     * returned, and an error status throws from getInputStream.
     */
    private fun post(path: String, body: String, token: String? = null): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", if (token == null) "text/plain" else "application/json")
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** The demo user's earlier orders, placed on the server as from another device: [count] pickups of Cola at Downtown. */
    private fun placeOrders(count: Int) {
        // Takes the access token from the raw JSON with a regex; the !! fails the test if the
        // login returned none.
        val token = Regex("\"access_token\":\"([^\"]+)\"")
            .find(post("token", "userName=demo@example.com&password=demo123&grant_type=password"))!!.groupValues[1]
        repeat(count) {
            // The quantity is it + 1, so the orders hold 1 up to count Colas; in the paging test
            // the last order placed holds 11.
            post("api/order/save", """{"outletId":101,"deliveryType":2,"paymentType":1,"cartItems":[{"menuItemId":2001,"name":"Cola","quantity":${it + 1}}]}""", token)
        }
    }

    /** Logs in and opens the order history from the profile tab. */
    private fun openHistory(): RecyclerView {
        logIn()
        tap(R.id.tab_profile)
        tap(R.id.tv_order_his)
        waitFor(R.id.orderHistoryFragment)
        return view(R.id.recyclerViewOrderHistory)
    }

    @Test
    fun historyListsTheOrdersLoadsTheNextPageAndOpensOne() {
        placeOrders(11)
        val list = openHistory()
        waitUntil("first page") { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(10, list.adapter!!.itemCount)
        // The first row is the order with 11 Colas, so the newest is listed first. Its number
        // carries today's date in yyyyMMdd form, from today().
        assertEquals(listOf("Order #", "B101-${today()}-0011", "\$24.61"), textsOf(list.findViewHolderForAdapterPosition(0)!!.itemView).take(3))

        // Scrolling far past the end reaches the last row, which must bring in the next page.
        list.scrollBy(0, 100000)
        waitUntil("next page") { list.adapter?.itemCount == 11 }
        assertEquals(2, server.requests().count { it == "POST /api/order/list" })

        list.scrollToPosition(0)
        waitUntil("first row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor(R.id.viewOrder)
        val order = view<RecyclerView>(R.id.recyclerviewOrder)
        waitUntil("order details") { order.findViewHolderForAdapterPosition(3) != null }
        // 11 Colas: $22.00, tax $1.95, service fee $0.66
        assertEquals("Qty: 11", textsOf(order).first { it.startsWith("Qty") })
        assertEquals("Total: \$24.61", textsOf(order.findViewHolderForAdapterPosition(3)!!.itemView).last())
        assertTrue(server.requests().last().matches(Regex("GET /api/order/customerOrder/\\d+")))
    }

    private fun today() = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)

    @Test
    fun aHistoryShorterThanAPageIsRequestedOnce() {
        placeOrders(2)
        val list = openHistory()
        waitUntil("both orders") { list.findViewHolderForAdapterPosition(1) != null }
        // Gives the app ten short chances to send an extra page request before the requests are
        // counted.
        repeat(10) { Thread.sleep(50); waitUntil { true } }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(1, server.requests().count { it == "POST /api/order/list" })
    }
}
