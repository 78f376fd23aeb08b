/*
 * Shows order history as a paged list, loading ten orders per request from OrderHistoryViewModel
 * and appending each page to orderList. The inflated view is kept in rootView, so a return from
 * the back stack reuses it and onViewCreated skips setup, keeping the loaded pages. setupViewModel
 * requests the first page, and the scroll listener requests each later page through
 * setupObservers. canLoadMore is cleared before each request and set again on error or when a full
 * page arrives.
 */
package com.lorsara.curetomerv3.orderhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.orders.request.OrderHistoryRequest
import com.lorsara.api.data.model.orders.response.OrderHistoryResponseItem
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.OrderHistoryViewModel
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class OrderHistoryFragment : BaseFragment() {
    private lateinit var viewModel: OrderHistoryViewModel
    private var rootView: View? = null
    lateinit var navController: NavController
    /**
     * Grows across pages and is never cleared here; its size also sets where the next request
     * starts.
     */
    var orderList = ArrayList<OrderHistoryResponseItem>()
    var listPosition = 0
    /**
     * Starts true so that the first time the list reaches its bottom it can load a page.
     */
    var canLoadMore = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated once per fragment instance; later calls return the same view, so the list and
        // its scroll position survive navigating away and back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_history, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        setuptoolbar("Order History", navController)
        // A reused view already has an adapter, so the layout manager, observers and scroll
        // listener are not added a second time.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory).itemAnimator =
                DefaultItemAnimator()
            setupViewModel()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Load the next page once the list reaches its bottom, one request at a
                        // time and only while the last page came full
                        if (!recyclerView.canScrollVertically(1) && canLoadMore) {
                            setupObservers()
                        }
                    }
                })
        }
    }

/**
 * ViewModelProviders keeps one view model per fragment, and the first page is requested right
 * after it is obtained.
 */
private fun setupViewModel() {
    viewModel = ViewModelProviders.of(
        this,
        ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
    ).get(OrderHistoryViewModel::class.java)
    setupObservers()
}

private fun setupObservers() {
    // The overlay is shown before the request so the user sees loading even before a LOADING
    // status arrives. The observer is bound to the fragment, so a page that comes while the kept
    // view is away is shown on return.
    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
    canLoadMore = false
    // The request carries the current count and a page size of 10: after two full pages
    // orderList.size is 20, so the third request passes 20 and 10.
    viewModel.getMyOrders(
        OrderHistoryRequest(
           orderList.size,
            10
        )
    ).observe(this, Observer {
        it?.let { resource ->
            when (resource.status) {
                Status.SUCCESS -> {

                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                        View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                    // Appended rather than replaced, so earlier pages stay in the list.
                    for (item in resource.data as List<OrderHistoryResponseItem>) {
                        orderList.add(item)
                    }
                    // Only a full page suggests more orders; a page of 7 leaves canLoadMore false,
                    // so scrolling further sends no request.
                    canLoadMore = (resource.data as List<OrderHistoryResponseItem>).size == 10

                    // The first fully visible row is saved here because the list returns to the
                    // top when the adapter is replaced.
                    listPosition =
                        (requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // A new adapter over the whole list is set for every page, so the position
                    // saved above is restored afterwards.
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory).adapter =
                        OrderHistory_Adapter(orderList, object : onClickList {
                            override fun onClick(position: Int) {
                                // The order id goes as a string under BatchNumber, and from marks
                                // that the order was opened from this list.
                                val bundle = bundleOf(
                                    "BatchNumber" to orderList[position].id.toString(),
                                    "from" to "list"
                                )
                                navController.navigate(R.id.action_orderHistoryFragment_to_viewOrder, bundle)
                            }
                        })
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOrderHistory)
                        .scrollToPosition(listPosition)
                }
                Status.ERROR -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                        View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                    // Set again so that reaching the bottom retries the same page, since
                    // orderList.size has not changed.
                    canLoadMore = true
                }
                Status.LOADING -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                        View.VISIBLE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                }
                else -> {

                }
            }
        }
    })
}

/**
 * The adapter calls this with the tapped row's position, which is used as an index into orderList.
 */
interface onClickList {
    fun onClick(position: Int)
}
}
