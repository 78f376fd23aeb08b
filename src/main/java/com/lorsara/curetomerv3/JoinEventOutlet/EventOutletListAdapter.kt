/*
 * Shows each outlet in the given list as a row with its name and address, and makes the row's
 * submit text a link to that outlet's event list. Rows are inflated from
 * adapter_outlet_list_book_event, and binding reads the outlet at the row's position. A tap sends
 * that outlet's name and id as the "name" and "outId" arguments of the navigation action, through
 * the supplied NavController.
 */
package com.lorsara.curetomerv3.JoinEventOutlet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.curetomerv3.R

class EventOutletListAdapter(
    private val outletList: List<OutListDataItem>, private val navController: NavController
) : RecyclerView.Adapter<EventOutletListAdapter.ViewHolderEventOutletList>() {

    class ViewHolderEventOutletList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        val txtSubmit: TextView = itemView.findViewById(R.id.txtSubmit)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolderEventOutletList {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_outlet_list_book_event, parent, false)
        return ViewHolderEventOutletList(view)
    }

    override fun onBindViewHolder(holder: ViewHolderEventOutletList, position: Int) {
        holder.txtName.text = outletList.get(position).name
        holder.txtAddress.text = outletList.get(position).address

        // Each bind sets a new listener, which replaces the one a recycled holder already had. The
        // listener reads the outlet at the position passed to this bind.
        holder.txtSubmit.setOnClickListener {
            // Open the event list of the selected outlet
            val bundle = bundleOf(
                "name" to outletList[position].name, "outId" to outletList[position].id
            )
            navController?.navigate(
                R.id.action_joinEventOutletListFragment_to_outletEventListFragment, bundle
            )
        }
    }

    override fun getItemCount(): Int {
        return outletList.size
    }
}
