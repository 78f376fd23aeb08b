/*
 * Inflates the event detail layout, passes the toolbar title and this view's nav controller to
 * BaseFragment's setuptoolbar, then copies three strings from the arguments bundle into text
 * views.
 */
package com.lorsara.curetomerv3.JoinEventOutlet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.helper.BaseFragment

/**
 * Shows one event's name, description and dates, as passed in the bundle by OutletEventAdapter.
 */
class EventDetailFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_event_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setuptoolbar("Event Details", Navigation.findNavController(view))

        // The keys name, desp and date must match what the caller puts in the bundle. A missing
        // bundle or key yields null, which leaves that text empty.
        view.findViewById<TextView>(R.id.txtEventName).text = arguments?.getString("name")
        view.findViewById<TextView>(R.id.txtDesc).text = arguments?.getString("desp")
        view.findViewById<TextView>(R.id.txtDate).text = arguments?.getString("date")
    }
}
