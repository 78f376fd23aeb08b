/*
 * Shows a list of working days as rows. On a tap it copies the chosen day's date, its day string
 * and either its delivery or its pickup time slots into fields on MainActivity, then navigates to
 * the time-selection screen. Which slot list is taken depends on the activity's isDeliver() at the
 * moment of the tap. The activity passed in must be a MainActivity, because the constructor casts
 * it.
 */
package com.lorsara.curetomerv3.selectdate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.restaurantData.WorkingDay;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

	public class SelectDate_Adapter extends RecyclerView.Adapter<SelectDate_Adapter.ViewHolder> {

private List<WorkingDay> list;
private NavController navController;
private MainActivity activity;

	public SelectDate_Adapter (List<WorkingDay> workingDays, NavController nav, Activity activity){
		list = workingDays;
		navController = nav;
this.activity = (MainActivity) activity;
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
		View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.adapter_select_date, parent, false);
		return new ViewHolder (v);
	}

	@Override
	public void onBindViewHolder (ViewHolder holder, final int position){

		// Expects the day string as day, month name and year separated by hyphens. The result is
		// shown in the shorter month-day-year form.
		SimpleDateFormat src = new SimpleDateFormat ("dd-MMMMM-yyyy", Locale.US);
		try
		{
			Date actualDate = src.parse (list.get (position).getDay ());
			SimpleDateFormat dest = new SimpleDateFormat ("MMM dd, yyyy", Locale.US);
			holder.tv_date.setText (dest.format (actualDate));
		}catch (Exception e){
			holder.tv_date.setText (list.get (position).getDay ());
		}

		holder.itemView.setOnClickListener (view -> {
			// All three fields are written before navigation is triggered.
			activity.date = list.get (position).getDate ();
			activity.day = list.get (position).getDay ();
			// Delivery mode takes the delivery slots; otherwise the pickup slots are used.
			if(activity.isDeliver ()){
				activity.timeSlots = list.get (position).getDeliveryTimeSlots ();
			}else{
				activity.timeSlots = list.get (position).getPickupTimeSlots ();
			}

			navController.navigate (R.id.action_selectDateFragment_to_selectTimeFragment);
		});
	}

	@Override
	public int getItemCount (){
		// A null list yields zero rows instead of a NullPointerException.
		return list == null ? 0 : list.size ();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public TextView tv_date;

		public ViewHolder (View v){
			super (v);
			tv_date = v.findViewById (R.id.textView_Date);
		}
	}

}
