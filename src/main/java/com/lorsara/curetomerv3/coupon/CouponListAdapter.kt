/*
 * Shows each coupon of a CouponResponse as a row with its code, title, description and validity
 * range, turning the two timestamps into display dates. Tapping a row opens the coupon detail
 * destination through the given NavController and passes along the code, the description and the
 * date text already shown. Tapping the copy icon copies the coupon code with CommonUtils. The
 * holder looks up each row's views once, when the row is inflated.
 */
package com.lorsara.curetomerv3.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.model.coupon.CouponResponse
import com.lorsara.api.utils.CommonUtils
import com.lorsara.curetomerv3.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * couponList is read by index and by size, so every position below getItemCount maps to one
 * coupon.
 */
class CouponListAdapter(private val couponList: CouponResponse, private val navController: NavController, private val context:Context) :
    RecyclerView.Adapter<CouponListAdapter.ViewHolderCouponList>() {
    override fun getItemCount(): Int {
      return  couponList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCouponList {
        return ViewHolderCouponList(LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_coupon_list, parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolderCouponList, position: Int) {
        holder.txtName.text= couponList[position].couponCode
        holder.txtCtitle.text= couponList[position].couponTitle
        holder.txtDesc.text= couponList[position].description

        // The pattern expects values such as "2024-03-05T10:00:00". DateFormat.parse(String) does
        // not need to consume the whole string, so trailing text after the seconds is ignored.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        try {
            val dateTo: Date = inputFormat.parse(couponList[position].validTo)
            val dateFrom: Date = inputFormat.parse(couponList[position].validFrom)
            val outputFormat = SimpleDateFormat("MMM dd,yyyy")
            val fromValidDate =outputFormat.format(dateFrom)
            val toValidDate = outputFormat.format(dateTo)
            // Shows the range start first, for example "Mar 05,2024 To Apr 01,2024".
            holder.txtDate.text=fromValidDate+" To "+toValidDate;
        } catch (e: ParseException) {
            e.printStackTrace()
            // Holders are recycled, so the date must be cleared here. Otherwise a row whose dates
            // fail to parse would keep the range from the coupon it showed before.
            holder.txtDate.text = ""
        }

        // The detail screen gets the date text as displayed, which is an empty string when parsing
        // failed.
        holder.itemView.setOnClickListener {
            val bundle = bundleOf(
                "code" to couponList[position].couponCode,
                "desp" to couponList[position].description,
                "date" to holder.txtDate.text.toString()
            )

            navController.navigate(R.id.action_couponListFragment_to_couponDetailFragment,bundle)
        }
        holder.imgCopy.setOnClickListener {
            CommonUtils.copyToClipBoard(couponList[position].couponCode,context);
        }
    }
    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    class ViewHolderCouponList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.textName);
        val txtDesc: TextView = itemView.findViewById(R.id.txtDesc);
        val txtDate: TextView = itemView.findViewById(R.id.txtDate);
        val imgCopy: ImageView = itemView.findViewById(R.id.imgCopy)
        val txtCtitle: TextView = itemView.findViewById(R.id.txtCtitle);

    }
}
