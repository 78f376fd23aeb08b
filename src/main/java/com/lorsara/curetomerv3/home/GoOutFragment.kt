/*
 * Reads the restaurant's feature flags from the host MainActivity and hides the events and
 * table-booking buttons for features the restaurant lacks. It then points each button at its
 * navigation action out of the home dashboard.
 */
package com.lorsara.curetomerv3.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

/**
 * The "Go Out" tab: entry to events and table booking, each shown only when the restaurant has
 * that feature.
 */
class GoOutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_go_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host is not MainActivity. The flags are read once per view, so a
        // change shows only when the view is created again.
        val restaurantFeatures = (activity as MainActivity).restaurantFeatures
        val btnJoinEvent = view.findViewById<Button>(R.id.btnJoinEvent)
        val btnBookTable = view.findViewById<Button>(R.id.btnBookTable)
        btnJoinEvent.visibility = if (restaurantFeatures.isEvent) View.VISIBLE else View.GONE
        btnBookTable.visibility = if (restaurantFeatures.isTableBooking) View.VISIBLE else View.GONE
        btnJoinEvent.setOnClickListener {
            // Both action ids are defined from homeFragmentDashboard, so they fit only while that
            // is the nav controller's current destination.
            Navigation.findNavController(view)
                .navigate(R.id.action_homeFragmentDashboard_to_joinEventOutletListFragment)
        }
        btnBookTable.setOnClickListener {
            Navigation.findNavController(view)
                .navigate(R.id.action_homeFragmentDashboard_to_bookTableOutletListFragment)
        }
    }
}
