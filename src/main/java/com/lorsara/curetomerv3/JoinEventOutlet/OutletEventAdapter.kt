/*
 * Shows the events in an EventResponse as rows of name, description and validity range, reading
 * each event by position through its get and size. The range is parsed from the server's validFrom
 * and validTo timestamps and rewritten for display. Tapping anywhere on a row opens the event
 * detail through the given NavController, passing the row's name, description and the date text it
 * shows.
 */
package com.lorsara.curetomerv3.JoinEventOutlet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.model.event.response.EventResponse
import com.lorsara.curetomerv3.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OutletEventAdapter(
    private val eventList:EventResponse, private val navController: NavController
) : RecyclerView.Adapter<OutletEventAdapter.ViewHolderEventOutletList>() {

    class ViewHolderEventOutletList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtDesc: TextView = itemView.findViewById(R.id.txtDesc)
        val txtSubmit: TextView = itemView.findViewById(R.id.txtSubmit)
        val txtDate: TextView = itemView.findViewById(R.id.txtDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderEventOutletList {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_outlet_event, parent, false)
        return ViewHolderEventOutletList(view)
    }

    override fun onBindViewHolder(holder: ViewHolderEventOutletList, position: Int) {
        holder.txtName.text = eventList.get(position).name
        holder.txtDesc.text = eventList.get(position).description

        // Locale.US fixes how the input is read. The pattern has no zone, so the time is read in
        // the device's default time zone. A new formatter is made on each bind.
        var inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        try {
            // If either date fails to parse, the server's text is shown as it came.
            var dateTo:Date = inputFormat.parse(eventList.get(position).validTo)
            // validTo is parsed first, so a failure on either value leaves the formatted text
            // unset and the catch writes the raw text instead.
            var dateFrom:Date = inputFormat.parse(eventList.get(position).validFrom)

            // This one formats the dates for display, for example
            // "2024-03-05T10:00:00" becomes "Mar 05, 2024".
            var outputFormat: SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy")

            var fromValidDate = outputFormat.format(dateFrom)
            var toValidDate = outputFormat.format(dateTo)
            // For validFrom "2024-03-05T10:00:00" and validTo "2024-03-10T18:00:00", the row reads
            // "Mar 05, 2024 To Mar 10, 2024". Month names follow the device's default locale.
            holder.txtDate.text = fromValidDate + " To " + toValidDate
        } catch (e: ParseException) {
            e.printStackTrace()
            holder.txtDate.text = eventList.get(position).validFrom + " To " + eventList.get(position).validTo
        }

        holder.itemView.setOnClickListener {
            // The "date" argument is the row's text read at tap time, so it holds whichever was
            // shown: the formatted range or the raw fallback.
            val bundle = bundleOf(
                "name" to eventList.get(position).name,
                "desp" to eventList.get(position).description,
                "date" to holder.txtDate.text.toString()
            )
            navController?.navigate(R.id.action_outletEventListFragment_to_eventDetailFragment, bundle)
        }
    }

    override fun getItemCount(): Int {
        return eventList.size
    }
}
