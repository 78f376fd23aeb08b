/*
 * Sets the toolbar, then fills the time list through SelectTime_Adapter. The adapter gets
 * MainActivity's timeSlots, the nav controller and the activity, which it uses to act on a tap.
 */
package com.lorsara.curetomerv3.selecttime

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
import com.lorsara.curetomerv3.selectdate.SelectTime_Adapter

/**
 * Lists the time slots of the day picked on the date screen; a tap stores the time and opens the
 * menu.
 */
class SelectTimeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One controller serves both the toolbar and the adapter, so both navigate in the same
        // graph.
        val navController = Navigation.findNavController(view)
        setuptoolbar("Select Time", navController)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectTime).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectTime).itemAnimator =
            DefaultItemAnimator()
        // timeSlots is read once, when the view is created, so the list shows what MainActivity
        // holds at that moment; the cast throws for any other host.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSelectTime).adapter =
            SelectTime_Adapter((activity as MainActivity).timeSlots, navController, activity)
    }
}
