package com.lorsara.curetomerv3

import android.app.Activity
import android.content.Intent

object CommonUtilsApp {

    /**
     * Offers the app's store link to any app that shares text; does nothing without an activity.
     */
    fun shareAppLink(activity: Activity?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity?.packageName)
        // With a null title the system uses its default chooser heading. The chooser shows even
        // when a default share app is set.
        activity?.startActivity(Intent.createChooser(intent, null))
    }
}
