/*
 * Lists time-slot strings using the adapter_select_date row layout and its textView_Date view. On
 * a tap it stores the chosen string in MainActivity's time field and navigates on to the menu
 * screen.
 */
package com.lorsara.curetomerv3.selectdate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;

import java.util.List;

	public class SelectTime_Adapter extends RecyclerView.Adapter<SelectTime_Adapter.ViewHolder> {

private List<String> list;
private NavController navController;
private MainActivity activity;

	public SelectTime_Adapter (List<String> timeSlots, NavController nav, Activity activity){
		list = timeSlots;
		navController = nav;
		// The cast requires a MainActivity; any other Activity throws ClassCastException here.
		this.activity = (MainActivity) activity;
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
		View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.adapter_select_date, parent, false);
		return new ViewHolder (v);
	}

	@Override
	public void onBindViewHolder (ViewHolder holder, final int position){
		holder.tv_date.setText (list.get(position));

		holder.itemView.setOnClickListener (view -> {
			// Stored before navigating. It sits alongside the date, day and slot list that
			// SelectDate_Adapter wrote on the previous screen.
			activity.time = list.get (position);
			navController.navigate (R.id.action_selectTimeFragment_to_menuFragment);
		});
	}

	@Override
	public int getItemCount (){
		return list.size ();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public TextView tv_date;

		public ViewHolder (View v){
			super (v);
			tv_date = v.findViewById (R.id.textView_Date);
		}
	}

}
