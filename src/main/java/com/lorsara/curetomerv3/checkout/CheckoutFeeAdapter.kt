/*
 * Shows checkout fees as rows, each with a title and an amount that has the currency in front. A
 * row whose fee has a description gets an info icon, and tapping a title opens a dialog with the
 * description. getItemCount reads the size of the list given at construction, and onBindViewHolder
 * reads that list by position. mainActivity supplies the currency prefix, and context is used only
 * to build the dialog.
 */
package com.lorsara.curetomerv3.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.taxes.Fee
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

class CheckoutFeeAdapter(val list : List<Fee>, val context: Context?, val mainActivity: MainActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder looks up the two text views once, when the row is created, so binding does not
     * search the view tree again.
     */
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
                // feeType 1 adds the default percentage in parentheses, so "Service" with 5
                // becomes "Service(5%)". Any other type shows the name alone.
                if (list[position].feeType != 1){
                    holder.txtTitle.text = list[position].feeName
                }
                else{
                    holder.txtTitle.text = list[position].feeName+"("+list[position].defaultPercentage+"%)"
                }

                // The amount is turned into a string, formatted by CommonUtils and prefixed with
                // the currency, with no space between them.
                holder.txtItemPrice.text = mainActivity.currency+ CommonUtils.decimalFormatFromString(list[position].amount.toString())

                // An empty description clears the drawables. A recycled holder would otherwise
                // keep the info icon from an earlier row.
                if (list[position].description.equals("")){
                    holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }else{
                    holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.twotone_info_black_18, 0)
                }
                // The listener is attached on every row, even where the description is empty. When
                // context is null, a tap does nothing.
                holder.txtTitle.setOnClickListener(View.OnClickListener {
                    if (context != null) {
                        val alertDialogBuilder = AlertDialog.Builder(context)
                        // Setting Dialog Title
                        alertDialogBuilder.setTitle("Fee info")

                            .setMessage(list[position].description)

                            .setPositiveButton(android.R.string.ok) { dialog, which ->

                            }

                        // The OK handler is empty, so the button only dismisses the dialog.
                        alertDialogBuilder.create().show()
                    }
                })
            }
        }
    }


}
