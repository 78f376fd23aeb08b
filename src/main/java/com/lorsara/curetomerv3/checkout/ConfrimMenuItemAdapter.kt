/*
 * Shows each cart line on the order confirmation list as a row with its item name, quantity, total
 * price and an optional note. onCreateViewHolder inflates one row layout and wraps it in
 * ViewHolderConfrimMenu, and onBindViewHolder fills that holder from the CartViewHelper at the
 * same position in list. The row count is the size of list, and prices are prefixed with the
 * activity's currency.
 */
package com.lorsara.curetomerv3.checkout

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.viewcart.CartViewHelper

@SuppressLint("SetTextI18n")
class ConfrimMenuItemAdapter(
    val list: List<CartViewHelper> = ArrayList(),
    val activity: MainActivity
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolderConfrimMenu(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtQty: TextView = itemView.findViewById(R.id.txtQty)
        var txtItemPrice: TextView = itemView.findViewById(R.id.txtItemPrice)
        var note_layout: TextInputLayout = itemView.findViewById(R.id.note_layout)
        var et_note: TextInputEditText = itemView.findViewById(R.id.et_note)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_view_cart_confirm_menu_items_row,
            parent,
            false
        )
        return ViewHolderConfrimMenu(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = list[position]


        // onCreateViewHolder only ever creates ViewHolderConfrimMenu, so this check passes for
        // every row of this adapter.
        if (holder is ViewHolderConfrimMenu) {
            holder.txtTitle.text = item.cartSaveTemp.addOnDataClass.itemName
            holder.txtQty.text = "Qty:- " + item.cartSaveTemp.addOnDataClass.quantity
            // Unit price plus all add-on prices, multiplied by the quantity
            var price = item.cartSaveTemp.addOnDataClass.unitPrice
            // With no add-ons the loop is skipped and the price is just the unit price.
            val addOnSize=item.cartSaveTemp.addOnDataClassList.size
            if (addOnSize>0){
                for (i in 0 until addOnSize ){
                        price += item.cartSaveTemp.addOnDataClassList[i].price
                }
            }
            // For example, a unit price of 10 with add-ons of 2 and 3 gives 15, and a quantity of
            // 2 turns that into 30.
            price *= item.cartSaveTemp.addOnDataClass.quantity
            holder.txtItemPrice.text =
                activity.currency + CommonUtils.decimalFormatFromString("" + price)
            var note = item.cartSaveTemp.addOnDataClass.note
            // A null note and an empty note are treated alike, and both hide the note field.
            if (note==null || note!!.isEmpty()){
                holder.note_layout.visibility = View.GONE
                // Rows are recycled, so the text is cleared here to keep an earlier item's note
                // out of a reused row.
                holder.et_note.setText("")
            }else{
                holder.note_layout.visibility = View.VISIBLE
                holder.et_note.setText(item.cartSaveTemp.addOnDataClass.note)
            }


        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

}
