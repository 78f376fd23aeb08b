/*
 * Binds a list of saved addresses to rows inflated from adapter_select_time, putting each item's
 * address text into its textView_Time view. No click handling is attached to the rows.
 */
package com.lorsara.curetomerv3.selecttime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.addresslist.AddressListItem;
import com.lorsara.curetomerv3.R;

import java.util.List;

/**
 * Despite the name, each row shows an address from an AddressListItem.
 */
public class SelectTime_Adapter extends RecyclerView.Adapter<SelectTime_Adapter.ViewHolder> {

private List<AddressListItem> list;
private Context mCtx;

	public SelectTime_Adapter(List<AddressListItem> addressList, Context mCtx){
		this.mCtx = mCtx;
		list = addressList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_time, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position){
		// Only the address field of each item is shown.
		AddressListItem item = list.get(position);

		holder.tv_time.setText(item.getAddress());

	}

	@Override
	public int getItemCount(){
		// The list is used by reference, so changes to it appear only after the caller notifies
		// the adapter.
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public TextView tv_time;

		public ViewHolder(View v){
			super(v);

			tv_time = v.findViewById(R.id.textView_Time);
		}
	}

}
