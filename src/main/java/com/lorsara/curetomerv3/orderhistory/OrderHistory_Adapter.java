/*
 * Binds a list of order-history items to rows inflated from adapter_order_history, showing each
 * order's id, status, amount with currency, a reformatted order date and a second date line. The
 * second line is the scheduled date plus scheduled time for scheduled orders, and the expected
 * order time for the others. Timestamps arrive as "yyyy-MM-dd'T'HH:mm:ss" strings and are parsed
 * in Locale.US. Tapping a row passes its position to the onClickList callback supplied by the
 * caller.
 */
package com.lorsara.curetomerv3.orderhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.orders.response.OrderHistoryResponseItem;
import com.lorsara.curetomerv3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistory_Adapter extends RecyclerView.Adapter<OrderHistory_Adapter.ViewHolder> {
	/**
	 * Holds the caller's list by reference, and getItemCount reads its size.
	 */
	private List<OrderHistoryResponseItem> list;
	/**
	 * Receives the bound position of a tapped row.
	 */
	OrderHistoryFragment.onClickList onClickList;
	
	public OrderHistory_Adapter(List<OrderHistoryResponseItem> orders, OrderHistoryFragment.onClickList onClickList){
		list = orders;
		this.onClickList = onClickList;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_history, parent, false);
		return new OrderHistory_Adapter.ViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position){
		// One parser serves every timestamp in the row; Locale.US keeps month names and AM/PM
		// markers in English whatever the device locale is.
		SimpleDateFormat src = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            Date actualDate = src.parse(list.get(position).getOrderDate());
            // Turns the 24-hour timestamp into a three-letter month, day, year and a 12-hour clock
            // with an AM/PM marker.
            String formattedDate = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.US).format(actualDate);
            holder.txtOrderDate.setText(formattedDate);
        } catch (ParseException e) {
            // A malformed order date leaves txtOrderDate untouched, and the remaining fields still
            // bind.
            e.printStackTrace();
        }

		holder.txtOrderId.setText(list.get(position).getOrderId());
		holder.txtOrderStatus.setText(list.get(position).getOrderStatus());
		// The empty string forces string concatenation, so the currency and the amount are joined
		// with no separator.
		holder.txtTotalAmount.setText(list.get(position).getCurrency() + "" + list.get(position).getAmount());

        String dateString = "";
        try {

            // Scheduled orders keep only the date part of the scheduled date and append the
            // separately stored time string after a space. Other orders show date and time taken
            // from one timestamp.
            if(list.get(position).isScheduleOrder()) {
                Date actualDate = src.parse(list.get(position).getScheduledOrderDate());
                String formattedDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(actualDate);
                dateString = formattedDate + " " + list.get(position).getScheduledOrderTime();
            }else {
                Date actualDate = src.parse(list.get(position).getExpectedOrderTime());
                dateString = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.US).format(actualDate);
            }
            holder.txtOutletName.setText(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
                // Unlike the order date, a parse failure here clears the text.
                holder.txtOutletName.setText("");
        }

		holder.itemView.setOnClickListener(view -> {
			onClickList.onClick(position);
		});
	}
	
	@Override
	public int getItemCount(){
		return list.size();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder{
		public TextView txtOrderDate, txtTotalAmount, txtOrderId, txtOrderStatus;
		public TextView txtOutletName;
		
		public ViewHolder(View v){
			super(v);
			txtOrderDate = v.findViewById(R.id.txtOrderDate);
			txtOrderId = v.findViewById(R.id.txtOrderId);
			txtOrderStatus = v.findViewById(R.id.txtOrderStatus);
			txtTotalAmount = v.findViewById(R.id.txtTotalAmount);
			txtOutletName = v.findViewById(R.id.txtOutletName);

		}
	}
	
}
