/*
 * Turns a list of NotificationResponseItem into rows that show each message and its startDate
 * reformatted for display, and makes every row open the details screen. ViewHolder caches a row's
 * two TextViews, and onBindViewHolder fills them and installs a click listener that navigates with
 * the message and the formatted date in a bundle.
 */
package com.lorsara.curetomerv3.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.notification.NotificationResponseItem
import com.lorsara.curetomerv3.R

import java.text.SimpleDateFormat
import java.util.Locale

class NotificationListAdapter(
    val list: ArrayList<NotificationResponseItem>, val navController: NavController
) : RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_notification, parent, false)
        )

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtName.text = list[position].message
        // The input is year-month-day, a literal T, then 24-hour time; both formats use the
        // default zone, so the clock time is not shifted, only rewritten with an abbreviated
        // month, 12-hour time and an AM/PM marker.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val outputFormat = SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.US)
        // parse reads from the start of the string, so any text after the seconds, such as
        // fractions or a zone suffix, is ignored.
        holder.txtDate.text = outputFormat.format(inputFormat.parse(list[position].startDate))
        holder.itemView.setOnClickListener {
            // The date is taken from the bound TextView, so the details screen gets the display
            // text, not the raw startDate.
            val bundle = bundleOf("message" to list[position].message, "date" to holder.txtDate.text)
            navController.navigate(
                R.id.action_notificationListFragment_to_notificationDetailsFragment,
                bundle )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.txtName)
        val txtDate: TextView = view.findViewById(R.id.txtDate)

    }
}
