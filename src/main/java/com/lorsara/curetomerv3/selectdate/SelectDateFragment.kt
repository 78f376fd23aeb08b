/*
 * Shows the current outlet's working days as a vertical list for choosing a date, under a toolbar
 * titled Select Date.
 */
package com.lorsara.curetomerv3.selectdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.helper.BaseFragment

class SelectDateFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new view is inflated on every call, so the list and its adapter are built again each
        // time this screen is shown.
        return inflater.inflate(R.layout.fragment_select_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter below is given its own lookup on the same view, which returns this same
        // controller, together with the host activity.
        val navController = Navigation.findNavController(view)
        setuptoolbar("Select Date", navController)

        // The layout manager and animator are set before the adapter, so the first bind already
        // lays out rows top to bottom.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectDate).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectDate).itemAnimator =
            DefaultItemAnimator()
        // The outlet is read from MainActivity, so this fragment only works hosted there; with no
        // selected outlet, workingDays is null and the list stays empty.
         requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectDate).adapter =
            SelectDate_Adapter((activity as MainActivity).outletListDataItem?.workingDays, Navigation.findNavController(view), activity)


    }
}
