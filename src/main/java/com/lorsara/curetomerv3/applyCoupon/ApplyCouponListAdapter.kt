/*
 * Binds each coupon in a CouponResponse to a row showing its title, description, code and validity
 * range. Tapping a row opens the coupon detail screen with the code, the description and the shown
 * date text. Tapping the apply button may first check the cart amount against the coupon's minimum
 * order. When the coupon is accepted, it is stored on the activity's cartSaveTempHoldersGlobal and
 * the navigation pops back. Every row shares the single cartAmount string passed in by the
 * fragment.
 */
package com.lorsara.curetomerv3.applyCoupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorsara.api.data.model.coupon.CouponResponse
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ApplyCouponListAdapter(
    private val couponList: CouponResponse,
    private val navController: NavController,
    val mainActivity: MainActivity,
    val cartAmount: String
) :
    RecyclerView.Adapter<ApplyCouponListAdapter.ViewHolderCouponList>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCouponList {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_apply_coupon, parent, false)
        return ViewHolderCouponList(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolderCouponList, position: Int) {
        holder.txtName.text = couponList[position].couponTitle
        holder.txtDesc.text = couponList[position].description
        // The code is prefixed with the localized coupon label and a space.
        holder.tv_couponCode.text=mainActivity.getString(R.string.coupon)+" "+couponList[position].couponCode

        // The server timestamps carry no zone suffix, so they are read in the device's default
        // time zone. They are then reprinted as month abbreviation, day and year in US English.
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        try {
            val fromDate = fmt.parse(couponList[position].validFrom)
            val toDate = fmt.parse(couponList[position].validTo)

            val fmtOut = SimpleDateFormat("MMM dd,yyyy", Locale.US)
            holder.tv_couponDate.text=fmtOut.format(fromDate)+" to "+fmtOut.format(toDate)

        } catch (pe: ParseException) {
            pe.printStackTrace()
            holder.tv_couponDate.text = ""
        }

        // The date comes from the rendered text, so it is empty when parsing failed.
        holder.itemView.setOnClickListener {
            val bundle = bundleOf(
                "code" to couponList[position].couponCode,
                "desp" to couponList[position].description,
                "date" to (holder.tv_couponDate.text).toString()
            )

            navController.navigate(R.id.action_applyCouponListFragment_to_couponDetailFragment,bundle)

        }

        holder.btnApplyCoupon.setOnClickListener {

            // A blank cartAmount means no amount was passed, and the coupon is applied with no
            // minimum check.
            if(cartAmount.isNotBlank()){
                // Coupons with discountMode 2 also skip the minimum order check.
                if (couponList[position].discountMode == 2) {
                    // The choice is kept on the activity, not in a result bundle, so it outlives
                    // this screen after popBackStack.
                    mainActivity.cartSaveTempHoldersGlobal.isCouponApplied=true
                    mainActivity.cartSaveTempHoldersGlobal.couponResponseItem=couponList[position]
                    navController.popBackStack()

                } else {

                    // The currency symbol is stripped before parsing. For example, cartAmount
                    // 250.0 against minOrderAmount 300.0 fails and shows the dialog, while 300.0
                    // passes because the test is inclusive.
                    if (cartAmount.replace(mainActivity.currency,"").toDouble()>= couponList[position].minOrderAmount){
                        mainActivity.cartSaveTempHoldersGlobal.isCouponApplied=true
                        mainActivity.cartSaveTempHoldersGlobal.couponResponseItem=couponList[position]
                        navController.popBackStack()
                    }else{
                        // A failed check only informs the user; the holder is left unchanged and
                        // the screen stays open.
                        val builder=AlertDialog.Builder(mainActivity)
                        builder.setTitle("")
                            .setMessage("After discount total should be of minimum "+mainActivity.currency+couponList[position].minOrderAmount)
                            .setPositiveButton(android.R.string.ok) { dialog, which -> }

                        // Create the AlertDialog object and show it
                        val dialog= builder.create()
                        dialog.show()
                    }

                }
            }else{
                mainActivity.cartSaveTempHoldersGlobal.isCouponApplied=true
                mainActivity.cartSaveTempHoldersGlobal.couponResponseItem=couponList[position]
                navController.popBackStack()
            }

        }

    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    class ViewHolderCouponList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.tv_couponName)
        val txtDesc: TextView = itemView.findViewById(R.id.tv_couponDesp)
        val tv_couponCode: TextView = itemView.findViewById(R.id.tv_couponCode)
        val tv_couponDate: TextView = itemView.findViewById(R.id.tv_couponDate)
        val btnApplyCoupon: MaterialButton = itemView.findViewById(R.id.btnApplyCoupon)

    }
}
