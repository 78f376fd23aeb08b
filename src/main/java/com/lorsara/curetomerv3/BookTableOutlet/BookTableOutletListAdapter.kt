/*
 * Shows outlets as rows with a name, an address and a submit view. Tapping submit navigates to the
 * request detail destination. The navigation arguments carry the outlet's name and id, plus the
 * whole item turned into a JSON string by Gson. The NavController comes from the hosting fragment,
 * and the list is never changed here.
 */
package com.lorsara.curetomerv3.BookTableOutlet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.curetomerv3.R

class BookTableOutletListAdapter(
    private val outletList: OutListData,
    private val navController: NavController
) : RecyclerView.Adapter<BookTableOutletListAdapter.ViewHolderBookTableList>() {

    /**
     * Looks up the three TextViews once for each inflated row, so rebinding a recycled row does no
     * further lookups.
     */
    class ViewHolderBookTableList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName = itemView.findViewById<TextView>(R.id.txtName)
        val txtAddress = itemView.findViewById<TextView>(R.id.txtAddress)
        val txtSubmit = itemView.findViewById<TextView>(R.id.txtSubmit)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookTableOutletListAdapter.ViewHolderBookTableList {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_outlet_list_book_table, parent, false)
        return ViewHolderBookTableList(view)
    }

    /**
     * position is captured when the row is bound, so the click handler reads the item at that
     * index from outletList.
     */
    override fun onBindViewHolder(
        holder: BookTableOutletListAdapter.ViewHolderBookTableList, position: Int
    ) {
        holder.txtName.text = outletList[position].name
        holder.txtAddress.text = outletList[position].address

        holder.txtSubmit.setOnClickListener {

                // The keys "name", "outId" and "outletDate" are what the detail destination reads.
                // "outletDate" holds the full item as JSON rather than single fields.
                val args = bundleOf(
                    "name" to outletList[position].name,
                    "outId" to outletList[position].id,
                    "outletDate" to Gson().toJson(outletList[position])
                )
                navController.navigate(
                    R.id.action_bookTableOutletListFragment_to_bookTableRequestDetailFragment,
                    args
                )

        }
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows.
        return outletList.size
    }

}
