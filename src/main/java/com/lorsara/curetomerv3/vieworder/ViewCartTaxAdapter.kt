/*
 * Lists an order's taxes as rows, reusing the cart-item row layout with the name cell hidden, so
 * each row shows only a label and an amount. A tax whose rate is -1.0 shows its name and its
 * stored amount. Any other rate is labelled as a percentage, and its amount comes from
 * calculateTax, based on the billing figures of the ViewOrderResponse passed in.
 */
package com.lorsara.curetomerv3.vieworder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.vieworder.Taxe
import com.lorsara.api.data.model.vieworder.ViewOrderResponse
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

class ViewCartTaxAdapter(val list: List<Taxe>,
                         val mainActivity: MainActivity,
                         val viewOrderResponse: ViewOrderResponse
                         ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var tv_item_name: TextView
        var tv_item_qty: TextView
        var tv_item_price: TextView

        init {
            tv_item_name=itemView.findViewById(R.id.tv_item_name)
            tv_item_qty=itemView.findViewById(R.id.tv_item_qty)
            tv_item_price=itemView.findViewById(R.id.tv_item_price)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_order_cart_items, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {

            // The shared layout's name cell has no use here, so it is hidden and the qty cell
            // carries the tax label instead.
            holder.tv_item_name.visibility= View.GONE
            // A rate of -1 means a fixed amount rather than a percentage
            holder.tv_item_qty.text=if(list[position].rate==-1.0) list[position].name else list[position].name + " (" + (if(list[position].rate==list[position].rate.toInt().toDouble())list[position].rate.toInt() else list[position].rate) + "% )"
            holder.tv_item_price.text=if(list[position].rate==-1.0) mainActivity.currency + CommonUtils
                .decimalFormatFromString(
                    (list[position].amount.toString())) else mainActivity.currency+calculateTax(list[position].rate)
        }
    }
    /**
     * Passes the order's billing discountedAmount and the rate to CommonUtils.getPercentageOfValue
     * and formats the result. Every percentage row therefore uses the same base amount.
     */
    fun calculateTax(rate : Double):String{
       return CommonUtils.decimalFormatFromString(CommonUtils.getPercentageOfValue(viewOrderResponse.billing.discountedAmount,rate).toString())
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
