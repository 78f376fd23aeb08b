package com.lorsara.api.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Small helpers shared by the screens. The instance methods are called on a new CommonUtils(),
 * the companion ones statically (from Java too, hence @JvmStatic).
 */
class CommonUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network or it is not yet connected; needs
        // ACCESS_NETWORK_STATE.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Gives the list a vertical layout; a null view (e.g. a fragment without its view) is skipped.
     */
    fun setRecyclerView(recyclerView: RecyclerView?, context: Context?) {
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Left to right, not reversed.
     */
    fun setRecyclerViewHorizontal(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setRecyclerViewVertical(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun call(phone: String, context: Context) {
        // ACTION_CALL dials at once without the dialer and needs CALL_PHONE, else startActivity
        // throws SecurityException.
        context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
    }

    companion object {

        /**
         * Two decimals, e.g. "7.5" gives "7.50". Text that is not a number (such as a value with a
         * currency sign in front) comes back unchanged.
         */
        @JvmStatic
        fun decimalFormatFromString(value: String): String =
            try {
                // Locale.US keeps a dot as the decimal separator whatever the device language.
                String.format(Locale.US, "%.2f", value.toDouble())
            } catch (e: NumberFormatException) {
                value
            }

        /**
         * percent % of value in cents, rounded half up, e.g. 10 % of 40.0 gives 4.0 and 8.875 % of 21.5
         * gives 1.91 (not 1.908125), so that the lines shown add up to the total.
         */
        @JvmStatic
        fun getPercentageOfValue(value: Double, percent: Double): Double =
            BigDecimal.valueOf(value * percent / 100).setScale(2, RoundingMode.HALF_UP).toDouble()

        /**
         * Kotlin does not widen Int to Double, so an Int percent needs this overload.
         */
        @JvmStatic
        fun getPercentageOfValue(value: Double, percent: Int): Double = getPercentageOfValue(value, percent.toDouble())

        /**
         * month is 0-based as the date picker gives it; the result is "yyyy-MM-dd".
         */
        @JvmStatic
        fun formatDate(year: Int, month: Int, day: Int): String =
            String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)

        /**
         * Opens this app's page in the store app, or on the web when no store app is installed.
         */
        @JvmStatic
        fun launchMarket(context: Context?) {
            // A null context, e.g. from a detached fragment, does nothing.
            if (context == null) return
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                )
            } catch (anfe: ActivityNotFoundException) {
                // No store app answered the market link, so the web page is opened instead.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                    )
                )
            }
        }

        @JvmStatic
        fun openBrowser(context: Context, url: String) {
            // A url without a scheme finds no activity, and startActivity throws
            // ActivityNotFoundException.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        @JvmStatic
        fun copyToClipBoard(text: String, context: Context) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "text" is the clip's label; the copied content is text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
            // The toast confirms the copy to the user.
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
        }
    }
}
