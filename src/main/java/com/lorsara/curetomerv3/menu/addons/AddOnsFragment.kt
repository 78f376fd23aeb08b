/*
 * Shows one menu item's add-on choices, lets the user pick add-ons and a quantity, and passes the
 * result to the activity's temporary cart. onViewCreated reads the item from
 * MainActivity.addOnDataClass, builds a two-level list of group headers with their add-on children
 * for AddOnAdapter, and seeds selectedAddonList and totalPrice from add-ons already marked
 * selected. The adapter's OnAddonSelected callback then keeps selectedAddonList and totalPrice in
 * step, and updateTotalPrice shows totalPrice times quantity. On add to cart, selections are
 * counted per group against each group's minimum before the note, quantity and selection are
 * handed on. getFeatures fetches outlet features only when MainActivity has none cached, and its
 * result decides whether the note field shows.
 */
package com.lorsara.curetomerv3.menu.addons

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.cart.MenuAddonItem
import com.lorsara.api.data.model.menu.RecyclerViewItem
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.OutletFeaturesViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.CartSaveTemp
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.MyLog
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.helper.BaseFragment
import com.lorsara.curetomerv3.helper.OnAddonSelected
import com.lorsara.curetomerv3.multilevelview.MultiLevelRecyclerView
import com.squareup.picasso.Picasso

class AddOnsFragment : BaseFragment() {

    private lateinit var viewModelFeatures: OutletFeaturesViewModel

    private var unitPrice = 0.0
    private var totalPrice = 0.0
    /**
     * Kept at 1 or more by the minus button; it only scales the displayed price and is written to
     * addOnDataClass on add to cart.
     */
    private var quantity = 1

    /**
     * Add-ons currently chosen, in selection order; the adapter callback appends on select and
     * removes the first entry with the same id on deselect, and this list is what goes into
     * CartSaveTemp.
     */
    private val selectedAddonList = ArrayList<MenuAddonItem>()
    /**
     * One entry per add-on group, in header order; filled while the rows are built and read only
     * by the add-to-cart check.
     */
    private var groupChecks = ArrayList<addonCheck>()

    /**
     * Bookkeeping for one group's minimum: groupName is matched against each selected add-on's
     * groupName, realCount is recounted from zero on every add-to-cart tap, and message is the
     * text toasted when realCount falls below minCount.
     */
    class addonCheck {
        var groupName = ""
        var minCount = 0
        var realCount = 0
        var message = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_add_ons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setuptoolbar("Choose Addons", Navigation.findNavController(view))

        // The bottom bar with quantity and add-to-cart stays only when the outlet takes orders and
        // offers online or scheduled ordering; otherwise it is hidden and the closed text is
        // shown. outletListDataItem and all three flags must be non-null, since each is forced
        // with !!.
        if ((activity as MainActivity).outletListDataItem
                ?.isOrderingServices!! && ((activity as MainActivity).outletListDataItem
                ?.isOnlineServices!! || (activity as MainActivity).outletListDataItem
                ?.isScheduleOrder!!)
        ) {
            // ordering is possible, keep the bottom bar
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layBottom).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.txtTextClose).visibility =
                View.VISIBLE
        }

        // With a cached features response the note layout is set at once; without one, the
        // observer in getFeatures sets it when the result arrives.
        if ((activity as MainActivity).featuresResponse == null) {
            getFeatures()
        } else {
            if ((activity as MainActivity).featuresResponse?.menuNote!!) {
                requireView().findViewById<LinearLayout>(R.id.layNote).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layNote).visibility =
                    View.GONE
            }
        }

        val addOnDataClass = (activity as MainActivity).addOnDataClass


        // addOnDataClass must be set before this fragment opens, because isImage() is forced with
        // !!.
        if ((addOnDataClass
                ?.isImage())!!
        ) {
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            Picasso.get().load(addOnDataClass?.getImagePath()).into(requireView().findViewById<ImageView>(
                R.id.iv_image))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.txtItemName).setText(addOnDataClass?.getItemName())
        requireView().findViewById<TextView>(R.id.txtItemDesc).setText(addOnDataClass?.getDescription())

        // totalPrice starts at the unit price for one item. Add-on prices are then added to or
        // subtracted from it, and the quantity is applied only when it is displayed. A view made
        // again for this fragment starts over too, from one item and the preset add-ons.
        totalPrice = addOnDataClass?.getUnitPrice()!!
        unitPrice = addOnDataClass?.getUnitPrice()!!
        quantity = 1
        selectedAddonList.clear()
        groupChecks.clear()

        requireView().findViewById<TextView>(R.id.txtQty).setText("1")

        requireView().findViewById<ImageView>(R.id.imgQtyPlus).setOnClickListener {

            quantity++
            requireView().findViewById<TextView>(R.id.txtQty).setText("" + quantity)
            updateTotalPrice()

        }

        // A tap at quantity 1 does nothing, so the quantity never drops below 1.
        requireView().findViewById<ImageView>(R.id.imgQtyMinus).setOnClickListener {

            if (quantity > 1) {
                quantity--
                requireView().findViewById<TextView>(R.id.txtQty).setText("" + quantity)

                updateTotalPrice()
            }

        }

        val addonRows: MutableList<RecyclerViewItem> = ArrayList<RecyclerViewItem>()


        try {

            val menuAddons = addOnDataClass?.getMenuAddonList()

            // The add-on list must be non-null. If it is null, the !! throws and is caught below,
            // leaving addonRows empty.
            for (i in menuAddons?.indices!!) {

                val menuAddonItems = menuAddons[i].menuAddonItems

                // Type 0 marks a group header; its min and max come from the group's minChoice and
                // maxChoice.
                val header = com.lorsara.api.data.model.menu.AddOnWrapper(
                    0,
                    menuAddons[i].groupName
                )

                header.min = menuAddons[i].minChoice
                header.setMax(menuAddons[i].maxChoice)

                val check = addonCheck()
                // The name selections are counted by is item 0's; a group with no items has none to
                // count and takes its own name.
                check.groupName = menuAddons[i].menuAddonItems.firstOrNull()?.groupName ?: menuAddons[i].groupName
                check.minCount = header.min
                // The toast for an unmet minimum shows only the group's own name.
                check.message = menuAddons[i].groupName
                groupChecks.add(check)

                val groupData: MutableList<RecyclerViewItem> =
                    ArrayList<com.lorsara.api.data.model.menu.RecyclerViewItem>()

                for (j in menuAddonItems.indices) {

                    // Type 1 marks a selectable add-on row; it carries the group's choice limits
                    // and selection type for the adapter, plus the item's preset isSelected state,
                    // id, price and groupName.
                    val child = com.lorsara.api.data.model.menu.AddOnWrapper(
                        1,
                        menuAddonItems[j].name,
                        menuAddons[i].minChoice,
                        menuAddons[i].maxChoice,
                        menuAddons[i].addonSelectionType,
                        menuAddonItems[j].isSelected,
                        menuAddonItems[j].id,
                        menuAddonItems[j].price,
                        menuAddonItems[j].groupName
                    )
                    groupData.add(child)

                }
                // Only headers go into addonRows; each child row hangs off its header.
                header.addChildren(groupData)
                addonRows.add(header)

            }

        } catch (e: java.lang.Exception) {
            // If building fails partway, the rows and group checks added so far stay and the
            // remaining groups are skipped.
            Log.i("Error", "error")
        }



        // The listener is attached before the early return below, so an item with no add-on groups
        // can still be added to the cart.
        requireView().findViewById<TextView>(R.id.txtAddToCart).setOnClickListener {

            for (j in selectedAddonList.indices) {
                MyLog.log(selectedAddonList[j].name)
            }

            // Counts are rebuilt on each tap. For example, a group with minChoice 1 and no
            // selected add-on whose groupName matches ends with realCount 0, which is below 1, so
            // its name is toasted and the add is refused.
            for (i in groupChecks.indices) {
                groupChecks.get(i).realCount = 0
                for (j in selectedAddonList.indices) {
                    if (selectedAddonList[j].groupName == groupChecks.get(i).groupName) {
                        groupChecks.get(i).realCount++
                    }
                }
            }

            var addOnFlag = true
            // Every group is checked before returning, so each unmet group shows its own toast.
            for (i in groupChecks.indices) {
                if (groupChecks.get(i).realCount < groupChecks.get(i).minCount) {
                    Toast.makeText(
                        activity,
                        groupChecks.get(i).message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    addOnFlag = false
                }
            }

            if (!addOnFlag) return@setOnClickListener

            MyLog.log("categoryid:-->" + (activity as MainActivity).addOnDataClass
                ?.getCategoryId())

            // An empty or missing note is stored as an empty string; after the note, the quantity
            // is set and the item goes to addItemToTempCart together with selectedAddonList.
            if (requireView().findViewById<TextInputEditText>(R.id.et_note).getText()
                    .isNullOrEmpty()
            ) {
                (activity as MainActivity).addOnDataClass?.setNote("")
            } else {
                (activity as MainActivity).addOnDataClass
                    ?.setNote(requireView().findViewById<TextInputEditText>(R.id.et_note).getText()
                        .toString())
            }
            (activity as MainActivity).addOnDataClass?.setQuantity(quantity)
            (activity as MainActivity).addItemToTempCart(
                CartSaveTemp(selectedAddonList,
                    (activity as MainActivity).addOnDataClass)
            )
        }

        // With no add-on rows the recycler gets no adapter, and the shown price is just the unit
        // price, since quantity is still 1.
        if (addonRows.size == 0) {
            updateTotalPrice()
            return
        }

        requireView().findViewById<MultiLevelRecyclerView>(R.id.recycler_view_addons)
            .setLayoutManager(
                LinearLayoutManager(context))
        requireView().findViewById<MultiLevelRecyclerView>(R.id.recycler_view_addons)
            .setItemAnimator(
                DefaultItemAnimator())

        // preselected add-ons go into the selection and the total
        for (i in addonRows.indices) {
            val header: com.lorsara.api.data.model.menu.AddOnWrapper =
                addonRows[i] as com.lorsara.api.data.model.menu.AddOnWrapper
            // Only headers sit in addonRows, so each header's children are walked; the casts hold
            // because every row built above is an AddOnWrapper. For example, a unit price of 5.00
            // with one preset add-on at 1.50 leaves totalPrice at 6.50.
            for (y in header.getChildren().indices) {
                val child: com.lorsara.api.data.model.menu.AddOnWrapper =
                    header.getChildren()[y] as com.lorsara.api.data.model.menu.AddOnWrapper
                if (child.isSelected()) {
                    selectedAddonList.add(child.getMenuAddOn())
                    totalPrice = totalPrice + child.getMenuAddOn().price
                }
            }
        }

        // The adapter is given the recycler itself along with the rows and the selection callback.
        requireView().findViewById<MultiLevelRecyclerView>(R.id.recycler_view_addons)
            .setAdapter(
                AddOnAdapter(activity,
                    addonRows as ArrayList<com.lorsara.api.data.model.menu.AddOnWrapper>,
                    requireView().findViewById<MultiLevelRecyclerView>(R.id.recycler_view_addons),
                    object : OnAddonSelected {
                        // Selecting appends the add-on and adds its price. Deselecting removes the
                        // first entry with the same id and subtracts its price, then returns at
                        // once so the loop does not go on over the shortened list. A deselect with
                        // no matching id changes nothing.
                        override fun onClick(addon: MenuAddonItem, isSelected: Boolean) {
                            if (isSelected) {
                                selectedAddonList.add(addon)
                                totalPrice = totalPrice + addon.price
                                updateTotalPrice()
                                MyLog.log(addon.toString())
                            } else {

                                for (z in selectedAddonList.indices) {
                                    if (selectedAddonList.get(z).id == addon.id
                                    ) {

                                        selectedAddonList.removeAt(z)
                                        totalPrice = totalPrice - addon.price
                                        updateTotalPrice()
                                        MyLog.log(addon.toString())
                                        return
                                    }
                                }
                            }
                        }
                    })
            )

        // Shows the starting price, preset add-ons included.
        updateTotalPrice()

    }

    /**
     * Both price labels show the same text: the currency followed by totalPrice times quantity
     * formatted by CommonUtils. For example, totalPrice 6.50 with quantity 2 passes "13.0" to the
     * formatter.
     */
    private fun updateTotalPrice() {
        requireView().findViewById<TextView>(R.id.txtItemPrice).setText((activity as MainActivity).currency + CommonUtils.decimalFormatFromString(
            ""+(totalPrice*quantity)))
        requireView().findViewById<TextView>(R.id.txtTotalPrice).setText((activity as MainActivity).currency + CommonUtils.decimalFormatFromString(
            ""+(totalPrice*quantity)))
    }

    private fun getFeatures() {
        // The view model is scoped to this fragment and built on a Retrofit API service for the
        // current context.
        viewModelFeatures = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(OutletFeaturesViewModel::class.java)
        // The outlet id must be non-null; the observer is bound to the view's lifecycle, so
        // updates stop once the view is destroyed.
        viewModelFeatures.getFeatures((activity as MainActivity).outletListDataItem
            ?.id!!)
            .observe(viewLifecycleOwner) {
                // LOADING shows the activity's waiting bar and background, and SUCCESS and ERROR
                // hide them. Only SUCCESS caches the response in MainActivity, so later openings
                // skip the fetch; on ERROR the note layout keeps its layout visibility.
                when (it.status) {
                    com.lorsara.api.utils.Status.SUCCESS -> {
                        (activity as MainActivity).findViewById<com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView>(
                            R.id.waiting_bar).visibility =
                            View.GONE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE
                        (activity as MainActivity).featuresResponse = it.data

                        // The fetched response and its menuNote must be non-null, since both are
                        // forced with !!.
                        if ((activity as MainActivity).featuresResponse
                                ?.menuNote!!
                        ) {
                            requireView().findViewById<LinearLayout>(R.id.layNote).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.layNote).visibility =
                                View.GONE
                        }

                    }
                    com.lorsara.api.utils.Status.LOADING -> {
                        (activity as MainActivity).findViewById<com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView>(
                            R.id.waiting_bar).visibility =
                            View.VISIBLE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                    }
                    com.lorsara.api.utils.Status.ERROR -> {
                        (activity as MainActivity).findViewById<com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView>(
                            R.id.waiting_bar).visibility =
                            View.GONE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE

                    }
                }
            }
    }


}
