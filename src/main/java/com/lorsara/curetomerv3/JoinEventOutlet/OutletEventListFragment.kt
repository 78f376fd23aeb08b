/*
 * Shows the event list for one outlet. The outlet id from the fragment arguments is passed to an
 * EventListViewModel, and its LiveData result toggles a progress overlay on the host activity. On
 * success it fills the RecyclerView with an OutletEventAdapter. The view is inflated once and
 * reused, and each time it is created the host MainActivity's date, time and temporary cart list
 * are reset before the view model is set up.
 */
package com.lorsara.curetomerv3.JoinEventOutlet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.event.response.EventResponse
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.EventListViewModel
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import kotlinx.android.synthetic.main.fragment_outlet_event_list.*

class OutletEventListFragment : BaseFragment() {
    lateinit var navController: NavController
    lateinit var rootView: View
    private var viewModel: EventListViewModel? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var searchView: SearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate only once and reuse the view when coming back to this fragment
        if(!::rootView.isInitialized) {
            rootView =
                inflater.inflate(R.layout.fragment_outlet_event_list, container, false)
        }
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).date = ""
        (activity as MainActivity).time = ""
        (activity as MainActivity).cartSaveTempList.clear()

        // Assigned before setupViewModel so the lateinit controller is ready when the success
        // branch passes it to the adapter.
        navController= Navigation.findNavController(view)
        setupViewModel()
        recyclerViewOutletList.layoutManager = LinearLayoutManager(context)
        recyclerViewOutletList.itemAnimator = DefaultItemAnimator()
        setuptoolbar("Event",navController)
    }

    private fun setupViewModel() {
        // Observers are attached only inside this check, so they are registered only on the first
        // call for this fragment instance, not on later view creations.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(EventListViewModel::class.java)
            setupObservers()
        }
    }

    private fun setupObservers() {
        // The !! throws if the fragment has no arguments at all. If there are arguments but no
        // outId key, getInt yields 0 and that id is requested.
        viewModel!!.getEventList(arguments?.getInt("outId")!!).observe(viewLifecycleOwner) { it ->
            if (it != null) {
                // Loading shows the activity's waiting bar and view_bg overlay, while success and
                // error both hide them. The safe calls skip any view the activity lacks.
                when (it.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        // The cast throws if the success data is not an EventResponse.
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                            OutletEventAdapter(
                                it.data as EventResponse
                                , navController
                            )
                    }
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                    }
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.VISIBLE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
