/*
 * Runs the payment step of checkout in a WebView and turns the page's outcome into app navigation.
 * onViewCreated reads the required "batchno" argument, enables JavaScript, and installs both
 * mWebViewClient and a MyJavaScriptInterface bridge. It then loads the payment URL with the batch
 * number appended, showing the activity's waiting overlay until the page finishes. The outcome is
 * detected two ways: the client checks each requested URL, and the page can report its URL through
 * the bridge. In both paths, "PaymentSuccess" saves the batch number to shared preferences and
 * navigates to the dashboard, while "PaymentFailed" shows a failure dialog.
 */
package com.lorsara.curetomerv3.checkout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class PaymentScreen : BaseFragment() {
    lateinit var rootView: View
    lateinit var navController  : NavController
    var batchNum:String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the first inflated layout, so a later onCreateView returns that same view and its
        // WebView instead of inflating a new one.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_payment, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)

        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).webViewClient = mWebViewClient
        // The "!!" throws if the argument is missing, so whatever opens this screen must pass
        // "batchno".
        batchNum =arguments?.getString("batchno")!!

        // batchNum must already be set here, because the bridge receives its value when it is
        // constructed.
        val webView = requireView().findViewById<WebView>(R.id.webview)
        // Exposed to the payment page's JavaScript as "android"
        webView.addJavascriptInterface(
            MyJavaScriptInterface(
                navController,
                requireContext(),
                batchNum
            ), "android"
        )
        // The overlay shown here stays visible until onPageFinished hides it.
        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility= View.VISIBLE
        activity?.findViewById<View>(R.id.view_bg)?.visibility= View.VISIBLE

        // The activity must be a MainActivity with a non-null featuresResponse and paymentUrl, or
        // this line throws. For example, with paymentUrl P and batch 42, the WebView loads
        // P?Batchno=42.
        val urlToLoad=(activity as MainActivity).featuresResponse?.paymentUrl!!+"?Batchno="+batchNum
        Log.e("urlToLoad",urlToLoad)
        webView.loadUrl(urlToLoad)

        setuptoolbar("Payment",navController)


    }

    /**
     * Created when the fragment is constructed and attached to the WebView in onViewCreated.
     */
    var mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
        }
        // The checks are case-insensitive substring matches, and failure is tested first. The
        // default result is returned in every case, so the WebView goes on loading the URL even
        // after a success or failure is handled here.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.e("request",request?.url.toString())
            if (request?.url.toString().contains("PaymentFailed", ignoreCase = true)){
                // In this path, the dialog's OK button pops the payment screen off the back stack.
                val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                builder.setTitle("Fail")
                    .setMessage("Something Went Wrong")
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        navController.popBackStack()
                    }
                builder.create().show()
            }else if (request?.url.toString().contains("PaymentSuccess", ignoreCase = true)){
                // The batch number is saved before navigating, and the dashboard receives "from" =
                // "payment".
                SharedPrefUtils().saveData(requireContext(), PrefKeys.batchNumber,batchNum)
                val bundle = bundleOf("from" to "payment")
                navController.navigate(R.id.action_paymentScreen_to_homeFragmentDashboard,bundle)
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Holds its own copies of the navController, the context and the batch number. The context
     * must be an Activity because onUpdate casts it to one.
     */
    class MyJavaScriptInterface(
        val navController: NavController,
        val context: Context,
        val batchNum: String
    ) {
        // The page calls this on the WebView's bridge thread, so the dialog and the navigation
        // run on the main thread.
        @JavascriptInterface
        fun onUrlChange(url: String) {
            Log.e("onUrlChange",url)
            (context as Activity).runOnUiThread {
                // Unlike the WebViewClient check, these matches are case-sensitive.
                if (url.contains("PaymentFailed")){
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this.context)
                    builder.setTitle("Fail")
                        .setMessage("Something Went Wrong")
                        .setPositiveButton(android.R.string.ok) { dialog, which ->

                        }
                    // Here the OK button only closes the dialog and the screen stays put.
                    builder.create().show()
                }else if (url.contains("PaymentSuccess")){
                    val sharedPref = SharedPrefUtils()

                    sharedPref.saveData(
                        context,
                        PrefKeys.batchNumber,batchNum
                    )

                    val bundle = bundleOf("from" to "payment")
                    navController.navigate(R.id.action_paymentScreen_to_homeFragmentDashboard,bundle)
                }
            }

        }
    }




}
