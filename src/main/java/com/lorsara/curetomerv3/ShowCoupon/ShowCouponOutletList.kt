/*
 * Lists the outlets of the default restaurant that offer coupons. A MainViewModel fetches the
 * outlet list, the success result is filtered on isCoupon, and the filtered list is handed to a
 * ShowCouponListAdapter. The same LiveData status also toggles a progress overlay on the host
 * activity. The root view is inflated once, and an initialized adapter field marks the list as
 * loaded, so later onViewCreated calls return early and leave the populated RecyclerView as it is.
 */
package com.lorsara.curetomerv3.ShowCoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import kotlinx.android.synthetic.main.fragment_outlet_list_show_coupon.*

class ShowCouponOutletList : Fragment() {
    lateinit var rootView: View
    lateinit var navController: NavController
    private var viewModel: MainViewModel? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var searchView: SearchView? = null
    // Set only in the success branch. Once it is initialized, that signals that the retained view
    // already holds the filtered list.
    lateinit var adapter: ShowCouponListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate only once and reuse the view when coming back to this fragment
        if(!::rootView.isInitialized) {
            rootView =
                inflater.inflate(R.layout.fragment_outlet_list_show_coupon, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reassigned before the early return, although an adapter created earlier keeps the
        // controller it was constructed with.
        navController= Navigation.findNavController(view)
        // The list was already loaded on an earlier visit
        if(::adapter.isInitialized){
            return
        }
        setupViewModel()
        // These are set on every view creation until a list has loaded; after that, the reused
        // view keeps them.
        recyclerViewOutletList.layoutManager = LinearLayoutManager(context)
        recyclerViewOutletList.itemAnimator = DefaultItemAnimator()
    }

    private fun setupViewModel() {
        // The null check keeps one ViewModel for the life of this fragment instance. An observer
        // ends with the view it was registered for, so each view without the list observes again.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(MainViewModel::class.java)
        }
        setupObservers()
    }

    private fun setupObservers() {
        // Each call builds a new request with the restaurant id from DefaultId and the fixed
        // values false, 0.0 and 0.0, then observes the LiveData returned for it.
        viewModel!!.getOutletListNew(
            OutletListDataRequest(
                DefaultId.restaurantId,
                false,0.0,0.0
            )
        )
            .observe(viewLifecycleOwner) {
                if (it != null) {
                    when (it.status) {
                        Status.SUCCESS -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            // The unchecked cast throws if the data is not a list. Filtering keeps
                            // only outlets with isCoupon set, so outlets A, B and C with flags
                            // true, false and true give two rows, A and C.
                            val list=(it.data as kotlin.collections.List<OutListDataItem>).filter {
                                it.isCoupon
                            }
                            adapter= ShowCouponListAdapter(
                                list
                                , navController
                            )
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter = adapter
                        }
                        Status.ERROR -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                        // Loading shows the activity's shared waiting bar and view_bg overlay,
                        // while success and error hide both. An error leaves the adapter unset, so
                        // the next view creation requests the list again.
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
