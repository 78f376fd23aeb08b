/*
 * Binds a fixed list of outlets to rows showing each outlet's name and address. Tapping a row's
 * submit text navigates to the coupon list with that outlet's id and name in a bundle.
 */
package com.lorsara.curetomerv3.ShowCoupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.curetomerv3.R

class ShowCouponListAdapter(
    private val outletList: List<OutListDataItem>,
    private val navController: NavController
) : RecyclerView.Adapter<ShowCouponListAdapter.ViewHolderShowCouponList>()  {
    /**
     * Looks up the three text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolderShowCouponList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName = itemView.findViewById<TextView>(R.id.txtName)
        val txtAddress = itemView.findViewById<TextView>(R.id.txtAddress)
        val txtSubmit = itemView.findViewById<TextView>(R.id.txtSubmit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderShowCouponList {
        return ViewHolderShowCouponList(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_outlet_list_show_coupon,
                parent,
                false
            )
        )
    }

    /**
     * The click listener reads outletList[position] when tapped, using the position captured at
     * bind time; that is correct here because the list is fixed once the adapter is created.
     */
    override fun onBindViewHolder(holder: ViewHolderShowCouponList, position: Int) {
        holder.txtName.text = outletList[position].name
        holder.txtAddress.text = outletList[position].address
        holder.txtSubmit.setOnClickListener {
            // The keys are fixed strings, so they must match what the coupon-list destination
            // reads from its arguments.
            val bundle = bundleOf(
                "id" to outletList[position].id
                , "name" to outletList[position].name
            )

            // The action must be reachable from the NavController's current destination; otherwise
            // navigate throws IllegalArgumentException.
            navController.navigate(R.id.action_homeFragmentDashboard_to_couponListFragment,bundle)
            outletList[position].id

        }

    }

    /**
     * An empty list gives zero rows.
     */
    override fun getItemCount(): Int=outletList.size
}
