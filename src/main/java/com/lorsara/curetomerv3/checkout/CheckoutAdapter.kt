/*
 * Builds the checkout screen as one RecyclerView whose rows follow the viewType of each
 * CheckoutFragmentHelper in list: restaurant header, tip choice, cart items, subtotal, discounts,
 * delivery charges, tax and fee breakdowns, amount to pay, payment option and coupon entry.
 * onCreateViewHolder inflates one layout per view type, and onBindViewHolder fills each holder
 * from shared state on MainActivity (cartSaveTempHoldersGlobal, taxList, featuresResponse,
 * currency) and from amounts that CheckoutFragment computes. Taps in rows, such as picking a
 * custom tip, clearing a tip or coupon, or switching payment mode, write back into that shared
 * state and then call notifyDataSetChanged so every row redraws from it. The tip paths also call
 * checkoutFragment.manageGoToCart. Many branches dereference activity fields with !!, so those
 * fields must be set before the list is bound.
 */
package com.lorsara.curetomerv3.checkout

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.lorsara.api.data.model.distance.response.DeliveryInfo
import com.lorsara.api.data.model.taxes.Fee
import com.lorsara.api.data.model.taxes.Taxe
import com.lorsara.api.data.model.tip.TipResponseItem
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.utils.DecimalDigitsInputFilter
import com.lorsara.curetomerv3.viewcart.CartViewHelper
import com.lorsara.curetomerv3.viewcart.ViewCartViewType
import kotlin.math.abs

/**
 * list is read only for its size and per-position view type, so the caller alone decides which
 * rows appear and in what order. isPayLater is a var because the payment options row flips it, so
 * it always holds the user's latest choice.
 */
class CheckoutAdapter(
    val list: List<CheckoutFragmentHelper>,
    val navController : NavController,
    val activity: MainActivity,
    var isPayLater:Boolean,
    val checkoutFragment: CheckoutFragment,
    var deliveryInfo: DeliveryInfo? = null
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Picks a layout and holder class for each view type. TAX_DETAILS and FEE_DETAILS reuse the
     * menu items layout, and TOTAL_PAY reuses the subtotal layout, so those holders look up ids
     * that belong to the shared layouts.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {


        if (viewType == CheckoutAdapterViewType.Header) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_resturant_header, parent, false)
            return ViewHolderResturantHeader(view)
        }

        if (viewType == CheckoutAdapterViewType.TIP) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_tip, parent, false)
            return ViewHolderTip(view)
        }

        if (viewType == CheckoutAdapterViewType.ITEMS) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_menu_items, parent, false)
            return ViewHolderConfirmMenuItems(view)
        }

        if (viewType == CheckoutAdapterViewType.SUBTOTAL) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_subtotal, parent, false)
            return ViewHolderConfirmSubtotal(view)
        }



        if (viewType == CheckoutAdapterViewType.DISCOUNT) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_discount, parent, false)
            return ViewHolderDiscount(view)
        }


        if (viewType == CheckoutAdapterViewType.DELIVERY_CHARGES) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_delivery_charges, parent, false)
            return ViewHolderConfirmDeliveryCharges(view)
        }

        // The tax row shares the menu items layout, which is why ViewHolderTaxDetails finds its
        // list under the id rv_menu_confirm.
        if (viewType == CheckoutAdapterViewType.TAX_DETAILS) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_menu_items, parent, false)
            return ViewHolderTaxDetails(view)
        }

        // The pay row shares the subtotal layout and changes its title when bound.
        if (viewType == CheckoutAdapterViewType.TOTAL_PAY) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_subtotal, parent, false)
            return ViewHolderTotalPay(view)
        }

            if (viewType == CheckoutAdapterViewType.FEE_DETAILS) {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_view_cart_confirm_menu_items, parent, false)
                return ViewHolderFeeDetails(view)
            }


        if (viewType == CheckoutAdapterViewType.SELECT_PAYMENT_OPTIONS) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_confirm_select_payment_options, parent, false)
            return SelectPaymentOptions(view)
        }

        if (viewType == CheckoutAdapterViewType.Apply_Coupon) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_cart_apply_coupon, parent, false)
            return ViewHolderApplyCoupon(view)
        }


        return null!!
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type comes straight from the helper at this position, so it must be one of the
     * CheckoutAdapterViewType constants that onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int): Int {
        return list.get(position).viewType
    }

    /**
     * Chooses the branch by the holder's class rather than by the view type. Each branch reads the
     * current shared state, so a rebind after notifyDataSetChanged always shows fresh values.
     */
    @SuppressLint("SetTextI18n", "CutPasteId")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {


        if (holder is ViewHolderResturantHeader) {

            // outletListDataItem must already be set on the activity, because the !! throws if it
            // is null.
            holder.txtAddress.text = activity.outletListDataItem!!.address
            holder.txtRestaurantName.text = activity.outletListDataItem!!.name
            holder.txtRestaurantName.text = activity.outletListDataItem!!.name

            // Scheduled orders show text such as "Delivery on <date> <time>", or "Pickup on ..."
            // when isDeliver is false. Otherwise the line is hidden so that a recycled view does
            // not keep old text.
            if (activity.isScheduledOrder) {
                holder.textDateTime.text =
                    (if (activity.isDeliver) "Delivery on" else "Pickup on") + " " + activity.date + " " + activity.time
                holder.textDateTime.visibility = View.VISIBLE
            } else {
                holder.textDateTime.visibility = View.GONE
            }
        }



        else if (holder is ViewHolderTip){



            // The tip row takes its load state and preset tips from its own helper, not from the
            // activity.
            val checkoutFragmentHelper = list.get(position)



            // credit acts as a load state here: -1.0 shows the spinner, 1.0 means tips are loaded,
            // and any other value only hides the spinner without touching the tip list.
            if (checkoutFragmentHelper.cartSaveTemp.credit == -1.0){
                holder.progressView.visibility = View.VISIBLE
            } else if (checkoutFragmentHelper.cartSaveTemp.credit == 1.0){
                holder.progressView.visibility = View.GONE
                // The horizontal layout manager is set again on every bind that finds the tips
                // loaded.
                CommonUtils().setRecyclerViewHorizontal(holder.rv_tip,activity)

                // With no preset tips the card is hidden and the adapter removed, so a recycled
                // row shows no stale tips.
                if (checkoutFragmentHelper.tipResponse.size == 0){
                    holder.card_view.visibility = View.GONE
                    holder.rv_tip.adapter = null
                }else{
                    holder.card_view.visibility = View.VISIBLE
                    // TipAdapter receives this adapter as well as the list and the activity.
                    holder.rv_tip.adapter = TipAdapter(
                        checkoutFragmentHelper.tipResponse,activity,this)
                }

            } else {
                holder.progressView.visibility = View.GONE

            }




            // Both featuresResponse and its customTip flag must be non-null here, or the !!
            // throws.
            if (activity.featuresResponse!!.customTip!!){
                holder.card_viewCustomTip.visibility = View.VISIBLE


            }else{
                holder.card_viewCustomTip.visibility = View.GONE
            }


            // Type 5 is the type that the custom tip dialog below assigns in both modes, so the
            // custom card turns grey exactly when the current tip was typed by hand.
            if (activity.cartSaveTempHoldersGlobal.tipResponseItem != null &&
                activity.cartSaveTempHoldersGlobal.tipResponseItem?.tipType == 5){
                holder.card_viewCustomTip.setCardBackgroundColor(activity.resources.getColor(R.color.colorGreyLight))
            }else
            {
                holder.card_viewCustomTip.setCardBackgroundColor(activity.resources.getColor(R.color.colorWhite))
            }

            holder.card_viewCustomTip.setOnClickListener {
                // A new dialog is built on every tap. Because it is not cancelable, it closes only
                // through the submit or cancel button.
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.custom_tip_dialog)
                dialog.setCancelable(false)

                val etText: EditText = dialog.findViewById(R.id.editTextTextPersonName)
                val submit: Button = dialog.findViewById(R.id.bt_submit)
                val cancel: Button = dialog.findViewById(R.id.bt_cancel)
                val tv: TextView = dialog.findViewById(R.id.textView)

                etText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter())

                var isPercentage = false
                // A feature tipType of 1 switches the dialog to percentage mode. Any other value,
                // or a missing featuresResponse, means the entry is a currency amount.
                if (activity.featuresResponse!=null &&
                    activity.featuresResponse!!.tipType == 1){
                    //percentage
                    isPercentage = true
                    tv.text = "Custom Tip (Max to 99.99%)"
                }

                etText.addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    // The watcher only marks the field. It does not stop typing, so submit repeats
                    // the check. For example, "120" shows the error, while "99.99" or an empty
                    // field clears it.
                    override fun afterTextChanged(s: Editable) {
                        if(s.toString().isNotEmpty()) {
                            if(s.toString().toDouble() > 99.99){
                                if(isPercentage) {
                                    etText.error = "Invalid tip amount (99.99%)"
                                }else{
                                    etText.error = "Invalid tip amount (99.99)"
                                }
                            }else{
                                etText.error = null
                            }
                        }else{
                            etText.error = null
                        }
                    }

                })


                submit.setOnClickListener {


                    val enteredTip = etText.text.toString()

                    // An empty entry shows a toast and keeps the dialog open.
                    if (enteredTip.isEmpty()) {

                        Toast.makeText(activity,"Please Enter Tip Amount",Toast.LENGTH_SHORT).show();
                        return@setOnClickListener
                    }

                    // Values above 99.99 are dropped with no toast. The dialog stays open, and the
                    // watcher has already shown the error.
                    if(enteredTip.toDouble() > 99.99){
                        return@setOnClickListener
                    }

                    // In percentage mode the tip is turned into an amount at submit, using
                    // getPercentageOfValue on the current subtotal and formatting the result. The
                    // label keeps the typed figure, so entering 15 gives "Tip Amount (15%)". This
                    // item uses id 0.
                    if (isPercentage){
                        activity.cartSaveTempHoldersGlobal.tipResponseItem = TipResponseItem(
                            0,false,CommonUtils.decimalFormatFromString(
                                CommonUtils.getPercentageOfValue(checkoutFragment.getSubTotal(),enteredTip.toDouble()).toString())
                                .toDouble(),5,"Tip Amount ($enteredTip%)"
                        )
                    }

                    else{
                        // In fixed mode the typed value is stored unchanged under id -1, so
                        // entering 5 gives tipAmount 5.0 and the label "Tip Amount (5)".
                        activity.cartSaveTempHoldersGlobal.tipResponseItem =  TipResponseItem(
                            -1,false, enteredTip.toDouble(),5,"Tip Amount ($enteredTip)"
                        )
                    }
                    // The redraw updates the custom card colour and the shown tip, and
                    // manageGoToCart then runs after the dialog is dismissed.
                    notifyDataSetChanged()
                    dialog.dismiss()

                    checkoutFragment.manageGoToCart()
                }

                cancel.setOnClickListener {
                    dialog.dismiss()

                }
                dialog.show()
            }


            // Clearing the tip sets it to null, so after the redraw the custom card is white and
            // the tip field is empty.
            holder.txtTipClear.setOnClickListener {
                activity.cartSaveTempHoldersGlobal.tipResponseItem = null
                notifyDataSetChanged()
                checkoutFragment.manageGoToCart()
            }
            holder.et_note.hint = activity.currency+"0.00"
            val tipResponseItem = activity.cartSaveTempHoldersGlobal.tipResponseItem
            if (tipResponseItem != null) {
                // Only tipType 1 treats tipAmount as a percentage of the current subtotal. Other
                // types, including custom type 5 whose percentage was already converted at submit,
                // are shown as stored.
                holder.et_note.setText(if (tipResponseItem.tipType == 1) activity.currency + CommonUtils.decimalFormatFromString(
                    CommonUtils.getPercentageOfValue(checkoutFragment.getSubTotal(),tipResponseItem.tipAmount).toString()) else activity.currency + tipResponseItem.tipAmount.toString())
            } else {
                holder.et_note.setText("")
            }



        }


        else if (holder is ViewHolderConfirmMenuItems) {



            // The item list is rebuilt from activity.cartSaveTempList with a fresh adapter on
            // every bind, so cart changes appear after any notifyDataSetChanged.
            CommonUtils().setRecyclerView(holder.rv_menu_confirm, activity)
            val listViewCart = ArrayList<CartViewHelper>()
            // Every cart item is wrapped with the MenuItems view type for ConfrimMenuItemAdapter.
            for (cartSaveTemp in activity!!.cartSaveTempList) {
                listViewCart.add(CartViewHelper(ViewCartViewType.MenuItems, cartSaveTemp))
            }
            holder.rv_menu_confirm.adapter = ConfrimMenuItemAdapter(listViewCart, activity)
        }

        else if (holder is ViewHolderConfirmSubtotal) {

            holder.txtSubTotalPrice.text =
                activity.currency + CommonUtils.decimalFormatFromString(checkoutFragment.getSubTotal().toString())
        } else if (holder is ViewHolderDiscount) {


            // The coupon amount, the reward discount and the subtotal all come from
            // CheckoutFragment, so this row matches the fragment's own totals.
            val couponAmount = checkoutFragment!!.getApplyCouponAmount()
            val rewardPointDiscount = checkoutFragment!!.getRewardPointDiscount()




            val subTotal = checkoutFragment!!.getSubTotal()



            val couponResponseItem = activity.cartSaveTempHoldersGlobal.couponResponseItem
            // Coupons with discountMode 2 get the "free" label with the coupon title in brackets.
            // All other coupons, and the case with no coupon, use the plain label.
            if (couponResponseItem != null && couponResponseItem.discountMode == 2) {
                holder.txtCouponDiscountText.text = "${checkoutFragment.context?.getString(R.string.coupon_discount_free)} (${couponResponseItem.couponTitle})"
            } else {
                holder.txtCouponDiscountText.text = checkoutFragment.context?.getString(R.string.coupon_discount)
            }


            // abs makes the coupon amount display without a minus sign whatever sign it is stored
            // with.
            holder.txtCouponDiscount.text =
                activity.currency + CommonUtils.decimalFormatFromString(abs(couponAmount).toString())




            // The coupon line appears only while a coupon item is held in the shared cart state.
            if (couponResponseItem == null) {
                holder.layCoupon.visibility = View.GONE
            } else {
                holder.layCoupon.visibility = View.VISIBLE

            }


            // The reward line is hidden only when the discount is exactly 0.0.
            if (rewardPointDiscount == 0.0) {
                holder.ll_cpd.visibility = View.GONE
            } else {
                holder.ll_cpd.visibility = View.VISIBLE

            }

            holder.txtRewardDiscount.text =
                activity.currency + CommonUtils.decimalFormatFromString(rewardPointDiscount.toString())


            // Subtotal 50.00 with a coupon of 5.00 and a reward of 2.50 gives 42.50.
            val totalAfterDiscount = subTotal - couponAmount - rewardPointDiscount


            holder.txtDiscountTotat.text = CommonUtils.decimalFormatFromString(
                    activity.currency + CommonUtils.decimalFormatFromString(
                totalAfterDiscount.toString()
            )
            )


            // The credit message needs reward points enabled for the restaurant and a user details
            // string stored in preferences. In every other case the text is cleared so that a
            // recycled view shows nothing.
            if (activity.restaurantData.isRewardPoints)
            {

                // The credit is getPercentageOfValue of the fragment's after-discount amount and
                // the restaurant's rewardPointPerDollar, formatted as text.
                val rewardCredit = CommonUtils.decimalFormatFromString(CommonUtils.getPercentageOfValue(checkoutFragment!!.getAfterDiscountAmount(),
                    activity.restaurantData.rewardPointPerDollar).toString())

                if (SharedPrefUtils().getStringData(checkoutFragment.requireContext(), PrefKeys.key_UserDetails) == null)
                {
                    holder.tv_order_cradit.text = ""
                }
                else
                {
                    holder.tv_order_cradit.text = ""+
                            activity.getString(R.string.this_order_will_credit_your_account)+
                            " ${activity.currency}$rewardCredit ${activity.getString(R.string.reward_points_worth)}"
                }

            }
            else
            {
                holder.tv_order_cradit.text = ""
            }


        } else if (holder is ViewHolderConfirmDeliveryCharges) {


            // In delivery mode the charge comes from the activity. The address is shown beside it,
            // and the charge line appears only when the charge is above zero.
            if (activity.isDeliver) {

                holder.txtOrderType.text = checkoutFragment!!.getString(R.string.delivery)

                val deliveryChargesAmount = activity.getDeliveryCharges()

                if (deliveryChargesAmount == 0.0) {
                    holder.layDeliveryAddress.visibility = View.GONE
                } else {
                    holder.layDeliveryAddress.visibility = View.VISIBLE
                }

                holder.txtDeliveryCharge.text =
                    activity.currency + CommonUtils.decimalFormatFromString(
                        deliveryChargesAmount.toString()
                    )
                holder.txtDeliveryAddress.text = activity.getDeliveryAddress()

                holder.layDeliveryAddress.visibility = View.VISIBLE

                if (deliveryChargesAmount > 0.0) {
                    holder.layDeliveryCharges.visibility = View.VISIBLE
                }
                else
                {
                    holder.layDeliveryCharges.visibility = View.GONE
                }
            } else {
                // Pickup blanks both texts and hides both lines, so a recycled delivery row keeps
                // no charge or address.
                holder.txtOrderType.text = checkoutFragment!!.getString(R.string.pickup)



                holder.txtDeliveryCharge.text = ""
                holder.txtDeliveryAddress.text = ""


                holder.layDeliveryAddress.visibility = View.GONE


                holder.layDeliveryCharges.visibility = View.GONE

            }
        } else if (holder is ViewHolderTaxDetails) {

            holder.txtTitle.text = "Tax Details"

            CommonUtils().setRecyclerView(holder.rv_tax, activity)
            val listCheckoutTax = ArrayList<Taxe>()

            // A delivery charge is listed first among the taxes only for a delivery that qualifies
            // for free delivery while the discounted cart is still below the minimum. For example,
            // with a minimum of 30 a cart of 25 lists the charge, but a cart of 35 does not.
            // distanceConditionResponse must be loaded, because of the !!.
            if(activity.isDeliver) {
                if (activity.distanceConditionResponse?.result?.isFreeDelivery!!) {
                    if (activity.distanceConditionResponse?.result?.minAmountForFreeDelivery!! > activity.cartSaveTempHoldersGlobal.cartAmountAfterDiscount) {
                        val deliveryCharge = activity.distanceConditionResponse?.result?.deliveryCharges
                        val decimalFormat = CommonUtils.decimalFormatFromString(deliveryCharge.toString())
                        val value = decimalFormat.toDouble()
                        listCheckoutTax.add(
                            Taxe(
                                "Delivery Charges",
                                value,
                                ""
                            )
                        )
                    }
                }
            }

            // taxList and its taxes must be non-null. With zero taxes the list holds at most the
            // delivery entry.
            val taxCount = activity.taxList?.taxes?.size!!

            if (taxCount > 0) {
                for (x in 0 until taxCount) {

                    // Under the rule above, a rate of 8.0 is titled "(8%)" and 8.25 keeps
                    // "(8.25%)".
                    val tax = activity.taxList?.taxes?.get(x)

                    // whole-number rates are shown without decimals
                    val title =
                        tax!!.key + " (" + (if (tax!!.value == Math.rint(tax!!.value) ) Math.round(
                            tax.value
                        ) else tax.value) + "%)"
                    // Each tax uses the same base as the discount row total, subtotal minus coupon
                    // minus reward discount, so taxes follow any coupon or reward change.
                    val taxAmount = CommonUtils.getPercentageOfValue(
                        checkoutFragment!!.getSubTotal() - checkoutFragment!!.getApplyCouponAmount() - checkoutFragment!!.getRewardPointDiscount(),
                        tax!!.value
                    )

                    listCheckoutTax.add(
                        Taxe(
                            title,
                            taxAmount,
                            ""
                        )
                    )
                }
            }


            // CheckoutTaxAdapter receives null as its second argument here.
            holder.rv_tax.adapter = CheckoutTaxAdapter(listCheckoutTax, null, activity)
        }
        else if (holder is ViewHolderFeeDetails) {

            CommonUtils().setRecyclerView(holder.rv_tax, activity)

            val listCheckoutFee = ArrayList<Fee>()

            // fee calculation types 1 to 3
            for (x in 1..3) {
                // The three lists are merged into one, so the card shows fees of every calculation
                // type together.
                listCheckoutFee.addAll(checkoutFragment.getFeeListCalculationType(x))
            }

            // Sorting by id mixes the fees of the three calculation types into id order instead of
            // grouping them by type.
            if (listCheckoutFee.size > 1) {
                listCheckoutFee.sortBy {  it.id }
            }


            holder.rv_tax.adapter = CheckoutFeeAdapter(listCheckoutFee,checkoutFragment.context, activity)

            holder.txtTitle.text = "Fee Details"

            // The whole card is hidden when no calculation type returns a fee.
            if(listCheckoutFee.size > 0){
                holder.ll_parent.visibility = View.VISIBLE
            }else{
                holder.ll_parent.visibility = View.GONE
            }
        }
        else if (holder is ViewHolderTotalPay) {

            holder.txtTitle.text = "To Pay"
            // The amount shown is whatever manageGoToCart returns, so every bind of this row calls
            // it again.
            holder.txtSubTotalPrice.text =
                activity.currency + checkoutFragment.manageGoToCart()


            // featuresResponse and its orderNote flag must both be non-null here, because the !!
            // throws otherwise.
            if (activity.featuresResponse?.orderNote!!){
                holder.ll_order_note.visibility = View.VISIBLE
            }else{
                holder.ll_order_note.visibility = View.GONE
            }

            // The note field is refilled from specialNote before the watcher is attached, and
            // every keystroke writes back to specialNote. The watcher of an earlier bind is
            // removed first, so each bind leaves one.
            holder.ed_note_order.setText(checkoutFragment!!.specialNote)
            holder.ed_note_order.removeTextChangedListener(holder.noteWatcher)
            holder.noteWatcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each change stores the whole note, so specialNote always matches the field.
                    checkoutFragment!!.specialNote = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }

            }
            holder.ed_note_order.addTextChangedListener(holder.noteWatcher)
        } else if (holder is SelectPaymentOptions) {


            // The checked button is set from isPayLater on each bind.
            if (isPayLater){
                holder.radioGroupPayOptions.check(R.id.radioButtonPayLater)
            }else{
                holder.radioGroupPayOptions.check(R.id.radioButtonPayOnline)
            }

            // The listener flips isPayLater instead of reading checkedId, so it relies on each
            // change being a switch between the two buttons. The redraw then rebinds this row from
            // the new value.
            holder.radioGroupPayOptions.setOnCheckedChangeListener { group, checkedId ->

                isPayLater = !isPayLater
                notifyDataSetChanged()
            }



        } else if (holder is ViewHolderApplyCoupon) {


            // When isCouponApplied is true, couponResponseItem must be non-null, because its code
            // is read directly.
            if (activity!!.cartSaveTempHoldersGlobal.isCouponApplied) {
                holder.layCouponApplied.visibility = View.VISIBLE
                holder.txtApplyCoupon.visibility = View.GONE
                holder.txtCouponCode.text =
                    activity!!.cartSaveTempHoldersGlobal.couponResponseItem.couponCode
            } else {
                holder.txtCouponCode.text = ""
                holder.layCouponApplied.visibility = View.GONE
                holder.txtApplyCoupon.visibility = View.VISIBLE
            }

            // Tapping the code removes the coupon by clearing both the flag and the item, and the
            // redraw then hides the discount's coupon line.
            holder.txtCouponCode.setOnClickListener {
                activity!!.cartSaveTempHoldersGlobal.isCouponApplied = false
                activity!!.cartSaveTempHoldersGlobal.couponResponseItem = null
                notifyDataSetChanged()
            }

            // Tapping the row opens the coupon list with the after-discount amount. The bundle key
            // must match what that screen reads.
            holder.itemView.setOnClickListener {

                val afterDiscountAmount = checkoutFragment.getAfterDiscountAmount()

                val bundle = bundleOf(
                    "amouttoapplucart" to afterDiscountAmount
                )

                navController.navigate(R.id.action_checkoutFragment_to_applyCouponListFragment,bundle)

            }


        }
    }

    /**
     * Holds the two states of the coupon row: the prompt to apply a coupon, or the applied code
     * that removes the coupon when tapped.
     */
    class ViewHolderApplyCoupon(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtApplyCoupon: TextView = itemView.findViewById<TextView>(R.id.txtApplyCoupon)
        var txtCouponCode: TextView = itemView.findViewById<TextView>(R.id.txtCouponCode)
        var layCouponApplied: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layCouponApplied)
    }

    class ViewHolderResturantHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtRestaurantName: TextView = itemView.findViewById<TextView>(R.id.txtRestaurantName)
        var txtAddress: TextView = itemView.findViewById<TextView>(R.id.txtAddress)
        var textDateTime: TextView = itemView.findViewById<TextView>(R.id.textDateTime)
    }

    /**
     * Holds the preset tip list with its loading indicator and card, the custom tip card, the
     * clear control and the field that shows the current tip.
     */
    class ViewHolderTip(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTipClear: TextView = itemView.findViewById<TextView>(R.id.txtTipClear)
        /**
         * Although named like an input, it is bound as a display of the selected tip, with a
         * currency hint such as the symbol followed by 0.00.
         */
        var et_note: TextView = itemView.findViewById<TextView>(R.id.et_note)
        var card_viewCustomTip: CardView = itemView.findViewById<CardView>(R.id.card_viewCustomTip)
        var rv_tip: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_tip)
        var progressView: GeometricProgressView = itemView.findViewById<GeometricProgressView>(R.id.progressView)
        var card_view: CardView = itemView.findViewById<CardView>(R.id.card_view)

    }

    class ViewHolderConfirmMenuItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rv_menu_confirm: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_menu_confirm)
    }

    class ViewHolderConfirmSubtotal(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtSubTotalPrice: TextView = itemView.findViewById<TextView>(R.id.txtSubTotalPrice)


    }

    /**
     * Holds the coupon and reward lines, which are shown or hidden on their own, the discounted
     * total and the reward credit message.
     */
    class ViewHolderDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtCouponDiscount: TextView = itemView.findViewById<TextView>(R.id.txtCouponDiscount)
        var txtCouponDiscountText: TextView = itemView.findViewById<TextView>(R.id.txtCouponDiscountText)
        var txtRewardDiscount: TextView = itemView.findViewById<TextView>(R.id.txtRewardDiscount)
        var txtDiscountTotat: TextView = itemView.findViewById<TextView>(R.id.txtDiscountTotat)
        var tv_order_cradit: TextView = itemView.findViewById<TextView>(R.id.tv_order_cradit)


        var ll_cpd: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_cpd)
        var layCoupon: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layCoupon)

    }


    /**
     * Holds the order type label and the delivery address and charge lines, which pickup hides.
     */
    class ViewHolderConfirmDeliveryCharges(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtOrderType: TextView = itemView.findViewById<TextView>(R.id.txtOrderType)

        var txtDeliveryCharge: TextView = itemView.findViewById<TextView>(R.id.txtDeliveryCharge)
        var txtDeliveryAddress: TextView = itemView.findViewById<TextView>(R.id.txtDeliveryAddress)


        var layDeliveryCharges: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layDeliveryCharges)
        var layDeliveryAddress: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layDeliveryAddress)

    }

    class ViewHolderTaxDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById<TextView>(R.id.txtTitle)
        /**
         * The id is rv_menu_confirm because this holder is built on the menu items layout.
         */
        var rv_tax: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_menu_confirm)
    }

    /**
     * Holds the pay total, its title and the order note input, which the orderNote feature shows
     * or hides.
     */
    class ViewHolderTotalPay(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtSubTotalPrice: TextView = itemView.findViewById<TextView>(R.id.txtSubTotalPrice)
        var txtTitle: TextView = itemView.findViewById<TextView>(R.id.txtTitle)

        val ll_tip: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_tip)
        val txtTipAmount: TextView = itemView.findViewById<TextView>(R.id.txtTipAmount)

        val ll_order_note: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.ll_order_note)
        val ed_note_order: TextInputEditText = itemView.findViewById<TextInputEditText>(R.id.ed_note_order)
        /**
         * Keeps the watcher of the last bind so the next bind can remove it before attaching a new
         * one.
         */
        var noteWatcher: TextWatcher? = null

    }

    class ViewHolderFeeDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById<TextView>(R.id.txtTitle)
        /**
         * Like the tax holder, it uses the list inside the shared menu items layout.
         */
        var rv_tax: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_menu_confirm)
        /**
         * This is the layout's card with the id card_view, which is hidden when there are no fees.
         */
        var ll_parent: CardView = itemView.findViewById<CardView>(R.id.card_view)
    }


    /**
     * Holds the radio group whose checked button mirrors the adapter's isPayLater.
     */
    class SelectPaymentOptions(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var radioGroupPayOptions: RadioGroup = itemView.findViewById<RadioGroup>(R.id.radioGroupPayOptions)
    }

}
