/*
 * Works like the fee adapter and uses the same row layout, but each row binds a tax entry. The key
 * is the title, and the value is the amount, formatted and prefixed with the currency. Tapping a
 * title shows the tax description in a dialog.
 */
package com.lorsara.curetomerv3.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.taxes.Taxe
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

class CheckoutTaxAdapter(val list : MutableList<Taxe>, val context: Context?, val mainActivity: MainActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolderTaxes(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtTitle = itemView.findViewById(R.id.txtTitle) as TextView
        var txtItemPrice = itemView.findViewById(R.id.txtItemPrice) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderTaxes(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_cart_confirm_taxes,parent,false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder)
        {
            is ViewHolderTaxes -> {
            // Unlike fee rows, the title is the key alone, with no percentage suffix.
            holder.txtTitle.text = list[position].key
            holder.txtItemPrice.text = mainActivity.currency+ CommonUtils.decimalFormatFromString(list[position].value.toString())
                // The drawables are reset in both branches because recycled holders may still
                // carry the info icon from another row.
                if (list[position].description.equals("")){
                    holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }else{
                    holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.twotone_info_black_18, 0)
                }
                // When context is null, the tap is ignored. The dialog title is "Fee info" here
                // too, even though the rows are taxes.
                holder.txtTitle.setOnClickListener(View.OnClickListener {
                    if (context != null) {
                        val alertDialogBuilder = AlertDialog.Builder(context)
                        // Setting Dialog Title
                        alertDialogBuilder.setTitle("Fee info")

                            .setMessage(list[position].description)

                            .setPositiveButton(android.R.string.ok) { dialog, which ->

                            }

                        // The OK button has no action of its own and only closes the dialog.
                        alertDialogBuilder.create().show()

                    }
                })
            }
        }
    }


}
