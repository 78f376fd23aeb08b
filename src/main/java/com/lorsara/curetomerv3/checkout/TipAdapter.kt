/*
 * Shows the available tips from tipResponse as selectable cards and records the chosen tip on the
 * activity's shared cart holder. Each card displays its amount as a percentage or as a currency
 * value, and the card whose id matches the stored tip is shaded grey. A click stores that tip with
 * a display name and refreshes both this list and the owning checkout list. It then asks the
 * checkout fragment to recompute its cart state.
 */
package com.lorsara.curetomerv3.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.tip.TipResponse
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R

class TipAdapter(
    val tipResponse: TipResponse,
    val mainActivity: MainActivity,
    val checkoutAdapter: CheckoutAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolderTip(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName)
        var card_view: CardView = itemView.findViewById(R.id.card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_view_cart_checkout_tip,
            parent,
            false
        )
        return ViewHolderTip(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderTip) {
            val item = tipResponse[position]
            // While no tip is stored, the left side is null, so nothing should match and no card
            // is shaded.
            var isChecked =(mainActivity.cartSaveTempHoldersGlobal.tipResponseItem?.id==item.id)
            // A tipType of 1 is a percentage with the fraction dropped. For example, an amount
            // printed as 12.5 shows as "12%".
            if(item.tipType==1){
                holder
                    .txtName
                    .text = item
                    .tipAmount
                    .toString()
                    .split(".")[0]+"%"
            }else{
                // Any other tipType is shown as a fixed amount, with the currency followed by the
                // amount unchanged.
                holder
                    .txtName
                    .text = mainActivity.currency+item
                    .tipAmount
            }

            if (isChecked){
                holder
                    .card_view
                    .setCardBackgroundColor(mainActivity.resources.getColor(R.color.colorGreyLight))
            }else {
                holder
                    .card_view
                    .setCardBackgroundColor(mainActivity.resources.getColor(R.color.colorWhite))
            }

            holder
                .card_view
                .setOnClickListener {
                    // The apply call changes the name of the item inside tipResponse itself,
                    // giving a name such as "Tip Amount (10%)", and the stored tip is that same
                    // object.
                    mainActivity
                        .cartSaveTempHoldersGlobal.tipResponseItem=tipResponse[position].apply {
                        name="Tip Amount (${if (item.tipType==1)
                        item
                        .tipAmount
                        .toString()
                        .split(".")[0]+"%"
                    else
                        mainActivity.currency+item
                        .tipAmount})"
                    }
                    // Every row is redrawn so the previously chosen card loses its grey shading.
                    notifyDataSetChanged()
                    checkoutAdapter.notifyDataSetChanged()
                    // Runs after both lists refresh, so the checkout fragment sees the newly
                    // stored tip.
                    checkoutAdapter.checkoutFragment.manageGoToCart()
                }

        }
    }

    override fun getItemCount(): Int {
        return tipResponse.size
    }

}
