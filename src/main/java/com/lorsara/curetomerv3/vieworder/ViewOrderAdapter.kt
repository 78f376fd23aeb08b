/*
 * Builds a view-order screen from a list of section ids, where each id is also the row's view type
 * and picks its layout in onCreateViewHolder. The details, items, taxes and footer rows all read
 * the same ViewOrderResponse and its billing. The items and tax rows each host a nested list with
 * its own adapter. Amounts are prefixed with MainActivity's currency and formatted through
 * CommonUtils.
 */
package com.lorsara.curetomerv3.vieworder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.vieworder.ViewOrderResponse
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

/**
 * One row per section id in list (ViewOrderType): order details, ordered items, taxes and the
 * bill totals, all read from the one order response.
 */
class ViewOrderAdapter(
    val list: MutableList<Int>,
    val response: ViewOrderResponse,
    val mainActivity: MainActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class DetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtOutletName: TextView = itemView.findViewById(R.id.txtOutletName)
        val txtOrderNo: TextView = itemView.findViewById(R.id.txtOrderNo)
        val txtOrderDate: TextView = itemView.findViewById(R.id.txtOrderDate)
        val txtOrderType: TextView = itemView.findViewById(R.id.txtOrderType)
        val txtOrderAddress: TextView = itemView.findViewById(R.id.txtOrderAddress)
        val txtOrderNote: TextView = itemView.findViewById(R.id.txtOrderNote)
    }

    /**
     * Shared by the items and tax sections; which nested adapter it gets is decided at bind time
     * from the section id.
     */
    class ListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvOrderList: RecyclerView = itemView.findViewById(R.id.rvOrderList)
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSubTotal: TextView = itemView.findViewById(R.id.txtSubTotal)
        val txtCouponDiscount: TextView = itemView.findViewById(R.id.txtCouponDiscount)
        val txtRewardDiscount: TextView = itemView.findViewById(R.id.txtRewardDiscount)
        val txtDeliveryCharges: TextView = itemView.findViewById(R.id.txtDeliveryCharges)
        val txtTip: TextView = itemView.findViewById(R.id.txtTip)
        val txtFees: TextView = itemView.findViewById(R.id.txtFees)
        val txtTotal: TextView = itemView.findViewById(R.id.txtTotal)
    }

    /**
     * Any id other than ORDER_DETAILS, CART_ITEMS or TAX falls to the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewOrderType.ORDER_DETAILS -> DetailsHolder(inflater.inflate(R.layout.view_order_details, parent, false))
            ViewOrderType.CART_ITEMS -> ListHolder(inflater.inflate(R.layout.view_order_items, parent, false))
            ViewOrderType.TAX -> ListHolder(inflater.inflate(R.layout.view_order_taxes, parent, false))
            else -> FooterHolder(inflater.inflate(R.layout.view_order_footer, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val billing = response.billing
        if (holder is DetailsHolder) {
            holder.txtOutletName.text = response.outletName
            holder.txtOrderNo.text = "Order No: " + billing.orderId
            // Every T becomes a space, so a value of the form date T time reads date time; a null
            // date leaves the text empty.
            holder.txtOrderDate.text = response.orderDate?.replace("T", " ")
            // deliveryType 1 is delivery, 2 is pickup, as sent when the order was saved
            holder.txtOrderType.text = (if (billing.deliveryType == 1) "Delivery" else "Pickup") +
                    (if (billing.isScheduleOrder) " on " + billing.scheduledOrderDate + " " + billing.scheduledOrderTime else "")
            // Set for pickup too but hidden then; a null address gives empty text.
            holder.txtOrderAddress.text = billing.address?.address
            holder.txtOrderAddress.visibility = if (billing.deliveryType == 1) View.VISIBLE else View.GONE
            holder.txtOrderNote.text = "Note: " + billing.specialInstructions
            // Hidden for null, empty or blank instructions, so a "Note: null" text set above is
            // never seen.
            holder.txtOrderNote.visibility = if (billing.specialInstructions.isNullOrBlank()) View.GONE else View.VISIBLE
        } else if (holder is ListHolder) {
            // A new layout manager and adapter on each bind keep a recycled holder from showing
            // the other section's list.
            holder.rvOrderList.layoutManager = LinearLayoutManager(mainActivity)
            holder.rvOrderList.adapter = if (list[position] == ViewOrderType.TAX)
                ViewCartTaxAdapter(billing.taxes, mainActivity, response)
            else
                ViewCartItemsAdapter(response.menuItems, mainActivity)
        } else if (holder is FooterHolder) {
            // Each line is a fixed label plus amount(). For example, cartAmount 12.5 reaches the
            // formatter as the string 12.5, and the result follows the currency text.
            holder.txtSubTotal.text = "Sub Total: " + amount(billing.cartAmount)
            // The minus sign is part of the label and sits before the currency; it does not come
            // from the value.
            holder.txtCouponDiscount.text = "Coupon Discount: -" + amount(billing.couponDiscount)
            holder.txtRewardDiscount.text = "Reward Discount: -" + amount(billing.rewardsDiscount)
            holder.txtDeliveryCharges.text = "Delivery Charges: " + amount(billing.deliveryCharges)
            holder.txtTip.text = "Tip: " + amount(billing.tipAmount)
            holder.txtFees.text = "Fees: " + amount(billing.totalFees)
            holder.txtTotal.text = "Total: " + amount(billing.totalAmount)
        }
    }

    /**
     * Goes through the Double's toString, so the formatter receives text such as 12.5, or 1.0E7
     * for ten million.
     */
    private fun amount(value: Double): String {
        return mainActivity.currency + CommonUtils.decimalFormatFromString(value.toString())
    }

    /**
     * The section id is returned as it is, so ids in list that onCreateViewHolder does not map get
     * the footer layout.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
