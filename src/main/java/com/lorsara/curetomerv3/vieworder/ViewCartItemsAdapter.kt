/*
 * Shows each cart item of an order as a row with its name, add-on group names, quantity and line
 * total in the activity's currency. RecyclerView calls onCreateViewHolder to inflate a row from
 * view_order_cart_items and onBindViewHolder to fill it from the list entry at that position.
 */
package com.lorsara.curetomerv3.vieworder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.vieworder.MenuItem
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

class ViewCartItemsAdapter(val list: List<MenuItem>, val mainActivity: MainActivity) :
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
        // Only holders of this adapter's own ViewHolder type are filled; any other holder is left
        // untouched.
        if (holder is ViewHolder) {

            // Builds the label from the add-on group names. For example, "Pizza" with groups
            // "Size" and "Crust" becomes "Pizza (Size, Crust )", and an item with no add-ons keeps
            // just its name.
            var itemName:String=list[position].itemName
            if(list[position].menuAddons.isNotEmpty()){
                itemName+=" ("
            }
            for(i in 0 until list[position].menuAddons.size){
                itemName+=list[position].menuAddons[i].groupName
                if(i<list[position].menuAddons.size-1){
                    itemName+=", "
                }
            }

            if(list[position].menuAddons.isNotEmpty()){
                itemName+=" )"
            }
            holder.tv_item_name.text=itemName
            holder.tv_item_qty.text="Qty: " + list[position].quantity
            // The line total is unitPrice times quantity, so 2.5 × 3 gives 7.5. It is formatted by
            // CommonUtils and prefixed with MainActivity's currency.
            holder.tv_item_price.text=mainActivity.currency + CommonUtils
                .decimalFormatFromString(
                    (list[position].unitPrice * list[position].quantity).toString())


        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
