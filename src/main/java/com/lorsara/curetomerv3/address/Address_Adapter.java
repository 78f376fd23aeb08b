/*
 * Shows saved addresses as a single-choice list inside a location bottom sheet. Each row binds
 * title and address text, a fixed home icon, and a highlight background only when its item is
 * marked selected. Tapping a row clears the flag on every item and marks that row. It then asks
 * the bottom sheet to refresh through changeBG and rebinds the whole list, so only one highlight
 * remains.
 */
package com.lorsara.curetomerv3.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.addresslist.AddressList;
import com.lorsara.api.data.model.addresslist.AddressListItem;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.location.BottomSheetLocation_Fragment;

public class Address_Adapter extends  RecyclerView.Adapter<Address_Adapter.ViewHolder>  {
    private Context mCtx;
    private AddressList list;
    BottomSheetLocation_Fragment bottomSheetLocation_fragment;

    public Address_Adapter(AddressList list, Context mCtx,BottomSheetLocation_Fragment bottomSheetLocation_fragment) {
        this.list = list;
        this.mCtx = mCtx;
        this.bottomSheetLocation_fragment=bottomSheetLocation_fragment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_address_type;
        public TextView tv_add;
        public ImageView iv_icon;
        ConstraintLayout cl_bg;
        public TextView buttonViewOption;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_address_type = itemView.findViewById(R.id.tv_home);
            tv_add = itemView.findViewById(R.id.tv_add);
            iv_icon = itemView.findViewById(R.id.iv_home);
            buttonViewOption = itemView.findViewById(R.id.textViewOptions);
            cl_bg=itemView.findViewById(R.id.cl_bg);


        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_address, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Selection state lives in the AddressListItem objects, not in the views, so it survives
        // scrolling and rebinding.
        AddressListItem addressListItem = list.get(position);
        holder.tv_address_type.setText(addressListItem.getTitle());
        holder.tv_add.setText(addressListItem.getAddress());
        holder.iv_icon.setImageResource(R.drawable.ic_outline_home_24);
        // The background is set in both branches because a recycled holder may still carry the
        // highlight from an earlier row.
        if(addressListItem.isSelected())
            holder.cl_bg.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.adress_selected));
        else
            holder.cl_bg.setBackground(null);
        // The listener captures the bound position. Because notifyDataSetChanged rebinds every
        // row, each listener is replaced with a current position after any tap.
        holder.itemView.setOnClickListener(v -> {
            for(int i=0;i<list.size();i++){
                list.get(i).setSelected(false);
            }
            list.get(position).setSelected(true);
            // changeBG runs only after the flags are updated, so the fragment sees the new
            // selection.
            bottomSheetLocation_fragment.changeBG();
            notifyDataSetChanged();

        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
