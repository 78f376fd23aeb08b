/*
 * Loads an outlet's menu through MenuViewModel, using ordering details held on MainActivity, and
 * turns the response into a tree of MenuWrapper rows for a MultiLevelRecyclerView. A cart bar
 * shows the subtotal and quantity badge worked out from the activity's temp cart. It is refreshed
 * whenever an integer is posted under "key" on the current back stack entry's saved state handle,
 * and that posted index also redraws one row. Tapping an item row stores an AddOnDataClass on the
 * activity and opens the add-ons screen. Tapping the cart bar first loads outlet features, stores
 * them on the activity, and only then opens the cart.
 */
package com.lorsara.curetomerv3.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.menu.MenuAddon
import com.lorsara.api.data.model.menu.MenuItem
import com.lorsara.api.data.model.menu.MenuWrapper
import com.lorsara.api.data.model.menu.RecyclerViewItem
import com.lorsara.api.data.model.menu.SubCategory
import com.lorsara.api.data.model.menu.request.MenuRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.MenuViewModel
import com.lorsara.api.ui.main.viewmodel.OutletFeaturesViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.AlertDialogType
import com.lorsara.curetomerv3.dialog.ConfirmationAlertOnlyOK
import com.lorsara.curetomerv3.helper.AddOnDataClass
import com.lorsara.curetomerv3.helper.BaseFragment
import com.lorsara.curetomerv3.helper.OnItemClickForAddons
import com.lorsara.curetomerv3.multilevelview.MultiLevelRecyclerView
import com.nex3z.notificationbadge.NotificationBadge

class MenuFragment : BaseFragment() {
    /**
     * Kept across view recreations because onCreateView inflates it only once, so a return from
     * the back stack gets the same view tree with its adapter already attached.
     */
    protected lateinit var rootView: View
    /**
     * Top-level row for the level-3 menu currently being built in setupObservers; it is reassigned
     * for each level-3 menu in the response.
     */
    lateinit var menuWrapper: MenuWrapper
    private lateinit var viewModel: MenuViewModel
    private lateinit var viewModelFeatures: OutletFeaturesViewModel
    private lateinit var navController: NavController
    /**
     * Top-level rows handed to the adapter, cleared and rebuilt on every successful menu response.
     * The same list instance is passed to MenuAdapter, and the cast there succeeds because
     * mutableListOf builds an ArrayList.
     */
    val itemList = mutableListOf<MenuWrapper>()

    private var queryTextListener: SearchView.OnQueryTextListener? = null

    private var searchView: SearchView? = null

    /**
     * Empty override, so this fragment adds no items to the options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!::rootView.isInitialized){
            rootView = inflater.inflate(R.layout.fragment_menu, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be looked up before setupViewModel, because the observers registered there navigate
        // with this controller.
        navController = Navigation.findNavController(view)
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
        // The observation is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // The posted value is used as an adapter position, and the cart bar is recomputed after
        // the row redraw.
        savedStateHandle?.getLiveData<Int>("key")?.observe(viewLifecycleOwner
        ) { idx ->
            requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).adapter?.notifyItemChanged(
                idx
            )
            manageGoToCart()
        }
        // Runs its body only on the first view creation of this fragment instance, because of the
        // isInitialized guard inside.
        setupViewModel()
        // Navigation to the cart happens inside getFeatures, only after features load
        // successfully.
        requireView().findViewById<RelativeLayout>(R.id.layCartView).setOnClickListener {
            getFeatures()
        }

        setuptoolbar("Choose Menu Items",navController)

        // Show the closed notice unless the outlet takes orders online or as scheduled orders
        if (!(activity as MainActivity).outletListDataItem?.isOrderingServices!! ||
            (!(activity as MainActivity).outletListDataItem?.isOnlineServices!! &&
            !(activity as MainActivity).outletListDataItem?.isScheduleOrder!!)
        ) {
            // This notice is only ever shown here; no branch in this class hides it again.
            requireView().findViewById<TextView>(R.id.txtTextClose).visibility = View.VISIBLE
        }
    }


    /**
     * Every tap starts a new getFeatures call and a new observer on its LiveData. LOADING shows
     * the activity's progress bar and background overlay, and SUCCESS and ERROR both hide them.
     * Only SUCCESS stores the response and navigates; ERROR shows nothing to the user.
     */
    private fun getFeatures() {
        // Throws if the activity has no outlet selected.
        val restaurantId: Int = (activity as MainActivity).outletListDataItem?.id!!
        viewModelFeatures.getFeatures(restaurantId).observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.GONE
                    (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE
                    (activity as MainActivity).featuresResponse = resource.data
                    // The features are set on the activity before navigating, so they are already
                    // in place when the cart screen opens.
                    navController.navigate(R.id.action_menuFragment_to_viewCartFragment)
                }
                Status.ERROR -> {
                    (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.GONE
                    (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE
                }
                Status.LOADING -> {
                    (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.VISIBLE
                    (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sums each cart line as (unit price plus selected add-on prices) times quantity. For example,
     * a unit price of 5.0 with selected add-ons 1.0 and 0.5, an unselected add-on of 2.0, and
     * quantity 3 gives 6.5 × 3 = 19.5 to the subtotal and 3 to the badge.
     */
    private fun manageGoToCart(){
        if ((activity as MainActivity).getTempCart().size > 0){
            requireView().findViewById<RelativeLayout>(R.id.layCartView).visibility = View.VISIBLE
            var totalPrice = 0.0
            var finalQty = 0
            for (cartItem in (activity as MainActivity).getTempCart()){
                var total = 0.0
                total += cartItem.addOnDataClass.unitPrice;
                // An empty add-on list just leaves the line total at the unit price.
                if (cartItem.addOnDataClassList.size > 0){
                    for (addOn in cartItem.addOnDataClassList){
                        if (addOn.isSelected){
                            total += addOn.price
                        }
                    }
                }
                // The badge counts units across all lines, not the number of distinct lines.
                finalQty += cartItem.addOnDataClass.quantity
                totalPrice += total*cartItem.addOnDataClass.quantity
            }
            // The currency string from the activity is prefixed to the subtotal as formatted by
            // CommonUtils.
            requireView().findViewById<TextView>(R.id.txtSubTotalPrice).text = (activity as MainActivity).currency+CommonUtils.decimalFormatFromString(totalPrice.toString())
            requireView().findViewById<NotificationBadge>(R.id.badgeCount).setNumber(finalQty,true)

        }else{
            // With an empty cart the bar is hidden and both the badge and the subtotal text are
            // reset, so stale values do not show if the bar reappears.
            requireView().findViewById<RelativeLayout>(R.id.layCartView).visibility = View.GONE
            requireView().findViewById<NotificationBadge>(R.id.badgeCount).clear(true)
            requireView().findViewById<TextView>(R.id.txtSubTotalPrice).text = ""

        }
    }

    /**
     * ViewModelProviders.of(this) scopes both view models to this fragment, and each gets its own
     * ApiHelper over the Retrofit service. The observer is registered before the layout manager is
     * set, but LiveData delivers nothing until the lifecycle is started, so the RecyclerView is
     * configured before the first result arrives.
     */
    private fun setupViewModel() {
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))).get(
                MenuViewModel::class.java)
            viewModelFeatures = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))).get(
                OutletFeaturesViewModel::class.java)

            setupObservers()
            requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * The request is built once from the activity's outlet id, scheduled-order flag, date, time
     * and offline flag. A later change to those activity values is not reflected until the view
     * model is created again.
     */
    private fun setupObservers() {
        viewModel.getMenu(MenuRequest(
            (activity as MainActivity).outletListDataItem?.id!!,
            (activity as MainActivity).isScheduledOrder,
            (activity as MainActivity).date,
            (activity as MainActivity).time,
            (activity as MainActivity).isOffline
        )
        )
            .observe(viewLifecycleOwner) { resource ->
                if (resource != null) {
                    // LOADING and ERROR only toggle the overlay; ERROR leaves any previously set
                    // adapter in place.
                    when (resource.status) {
                        Status.SUCCESS -> {
                            (activity)?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            (activity)?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            // Clearing first keeps a re-delivered result from doubling the rows.
                            itemList.clear()
                            // Throws if a SUCCESS resource carries null data.
                            if (resource.data!!.size > 0){
                                for (m in resource.data!!){
                                    // Level-3 menus group their sub-categories under one top-level wrapper
                                    if (m.menuLevel == 3){
                                        // Created with 0 plus the menu's name and id; sub-category
                                        // rows use 1 and item rows use 2.
                                        menuWrapper = MenuWrapper(0,m.name,m.id)
                                        val subCategoryRows = ArrayList<RecyclerViewItem>()
                                        for (k in m.subCategory.indices) {
                                            val subCategory: SubCategory = m.subCategory[k]
                                            val subCategoryWrapper = MenuWrapper(
                                                1, subCategory.name, subCategory.id
                                            )
                                            val itemRows = ArrayList<RecyclerViewItem>()
                                            for (i in subCategory.menuItems.indices) {
                                                val item: MenuItem = subCategory.menuItems[i]
                                                // Item rows receive item.id twice and unitPrice
                                                // twice, plus the top wrapper's id and the
                                                // sub-category wrapper's id.
                                                itemRows.add(
                                                    MenuWrapper(
                                                        2,
                                                        item.itemName,
                                                        item.description,
                                                        item.isImage,
                                                        item.unitPrice,
                                                        item.imagePath,
                                                        item.menuAddons,
                                                        item.id,
                                                        item.basePrice,
                                                        item.id,
                                                        menuWrapper.id,
                                                        subCategoryWrapper.id,
                                                        item.unitPrice
                                                    )
                                                )
                                            }
                                            subCategoryWrapper.addChildren(itemRows)
                                            subCategoryRows.add(subCategoryWrapper)
                                        }
                                        // A level-3 menu with 2 sub-categories of 3 items each
                                        // becomes one top row holding 2 rows of 3 items each.
                                        menuWrapper.addChildren(subCategoryRows)
                                    }else{

                                        // Other menus get no level-0 row: each sub-category
                                        // becomes a top-level row itself. The same 2-by-3 shape
                                        // here adds 2 top rows instead of 1.
                                        for (k in m.subCategory.indices) {
                                            val subCategory: SubCategory = m.subCategory[k]
                                            val subCategoryWrapper = MenuWrapper(
                                                1, subCategory.name, subCategory.id
                                            )
                                            val itemRows = ArrayList<RecyclerViewItem>()
                                            for (i in subCategory.menuItems.indices) {
                                                val item: MenuItem = subCategory.menuItems[i]
                                                itemRows.add(
                                                    MenuWrapper(
                                                        2,
                                                        item.itemName,
                                                        item.description,
                                                        item.isImage,
                                                        item.unitPrice,
                                                        item.imagePath,
                                                        item.menuAddons,
                                                        item.id,
                                                        item.basePrice,
                                                        item.id,
                                                        subCategoryWrapper.id,
                                                        subCategoryWrapper.id,
                                                        item.unitPrice
                                                    )
                                                )
                                            }
                                            subCategoryWrapper.addChildren(itemRows)
                                            itemList.add(subCategoryWrapper)
                                        }
                                    }
                                    // The level-3 row is added only after its whole subtree is
                                    // built, so top-level order follows the order of menus in the
                                    // response.
                                    if (m.menuLevel == 3){
                                        if (::menuWrapper.isInitialized) {
                                            itemList.add(menuWrapper)
                                        }
                                    }
                                }
                            }

                            // An empty result still reaches setAdapter below. The dialog's OK
                            // button pops back to the previous screen.
                            if (itemList.size == 0){
                                val alertDialogBuilder = AlertDialog.Builder(requireContext())
                                alertDialogBuilder.setTitle("Info").setMessage("Sorry! No Menu Items")
                                    .setPositiveButton(android.R.string.ok
                                    ) { dialog, which -> navController.popBackStack()
                                    }
                                val alertDialog = alertDialogBuilder.create()
                                alertDialog.show()
                            }

                            // A new adapter is created on each successful delivery instead of
                            // updating the old one.
                            setAdapter(itemList)
                        }
                        Status.LOADING -> {
                            (activity)?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
                            (activity)?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                        }
                        Status.ERROR -> {
                            (activity)?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            (activity)?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                    }
                }
            }
    }

    /**
     * The anonymous listener forwards every argument unchanged to onClickRow, adding an empty
     * note.
     */
    private fun setAdapter(itemList : MutableList<MenuWrapper>) {
        requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).adapter = MenuAdapter((activity as MainActivity),context,itemList as ArrayList<MenuWrapper>,
            requireView().findViewById(R.id.recyclerViewMenu),object : OnItemClickForAddons{
                override fun onClick(
                    position: Int,
                    itemName: String,
                    description: String,
                    basePrice: Double,
                    isImage: Boolean,
                    imagePath: String,
                    menuaddons: List<MenuAddon>,
                    quantity: Int,
                    unitPrice: Double,
                    globalMenuItemId: Int,
                    globalCategoryMasterId: Int,
                    globalSubCategoryId: Int
                ) {
                    onClickRow(
                        position,
                        itemName,
                        description,
                        basePrice,
                        isImage,
                        imagePath,
                        menuaddons,
                        quantity,
                        unitPrice,
                        globalMenuItemId,
                        globalCategoryMasterId,
                        globalSubCategoryId,
                        ""
                    )
                }
            })
    }

    /**
     * Packs the tapped item into an AddOnDataClass on the activity, in the same argument order it
     * received. It must be set before navigating so the add-ons screen finds it there.
     */
    fun onClickRow(
        position: Int,
        itemName: String,
        description: String,
        basePrice: Double,
        isImage: Boolean,
        imagePath: String,
        menuaddons: List<MenuAddon>,
        quantity: Int,
        unitPrice: Double,
        globalMenuItemId: Int,
        globalCategoryMasterId: Int,
        globalSubCategoryId: Int,
        note: String
    ) {
        (activity as MainActivity).addOnDataClass = AddOnDataClass(
            position,
            itemName,
            description,
            basePrice,
            isImage,
            imagePath,
            menuaddons,
            quantity,
            unitPrice,
            globalMenuItemId,
            globalCategoryMasterId,
            globalSubCategoryId,
            note
        )
        navController.navigate(R.id.action_menuFragment_to_addOnsFragment)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            // Checks cartSaveTempList, a different activity member from the getTempCart() used for
            // the cart bar. If it is empty the screen pops straight back; otherwise the
            // confirmation dialog decides.
            android.R.id.home -> if ((activity as MainActivity).cartSaveTempList.isEmpty()) {
                navController.popBackStack()
            } else {
                showCartEmptyDialog()
            }
        }
        // The superclass result is returned for every item, including home after it has been
        // handled above.
        return super.onOptionsItemSelected(item)
    }

    fun showCartEmptyDialog() {
        // The dialog's listener pops the back stack, so confirming leaves this screen.
        val alertOnlyOK = ConfirmationAlertOnlyOK(requireActivity(),
            getString(R.string.replace_cart_item),
            getString(R.string.replace_cart_msg),
            null, { dialog, which -> navController.popBackStack() },
            AlertDialogType.DeleteCart
        )
        alertOnlyOK.show()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is null until the first successful menu load; after that every row is
        // redrawn on each resume. Any exception from the redraw is caught and ignored, so resume
        // continues.
        if (requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).adapter != null) {
            try {
                requireView().findViewById<MultiLevelRecyclerView>(R.id.recyclerViewMenu).adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }
}
