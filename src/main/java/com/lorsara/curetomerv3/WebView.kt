/*
 * Shows a web page inside a fragment. The page address and the toolbar title come from the "Url"
 * and "Title" arguments. The activity's loading overlay is shown just before loading starts and
 * hidden by the client's onPageFinished.
 */
package com.lorsara.curetomerv3

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import kotlinx.android.synthetic.main.fragment_payment.*

class WebView : BaseFragment() {

    lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        // All settings are applied before loadUrl so the first page is rendered with JavaScript,
        // zoom, wide viewport and DOM storage.
        webview.settings.javaScriptEnabled = true
        webview.settings.builtInZoomControls = true
        webview.settings.loadWithOverviewMode = true;
        webview.settings.useWideViewPort = true;

        webview.settings.domStorageEnabled = true
        // The client must be set before loading, or onPageFinished would never hide the overlay.
        webview.webViewClient = mWebViewClient

        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE


        // "" is the fallback when the key is missing. The !! only guards against arguments itself
        // being null.
        val url = arguments?.getString("Url","")!!
        Log.e("URL TO LOAD", url)
        webview.loadUrl(url)

        val title = arguments?.getString("Title","")!!
        setuptoolbar(title,navController)
    }

    // This is a property initialised when the fragment is constructed, so it exists before
    // onViewCreated uses it.
    private val mWebViewClient = object : WebViewClient() {
        // Delegating to the default lets the WebView load followed links itself instead of handing
        // them to another app.
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }
        // The activity? null-checks skip the overlay update if the fragment is no longer attached
        // when a page finishes.
        override fun onPageFinished(view: android.webkit.WebView, url: String) {
            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
        }
    }
}
