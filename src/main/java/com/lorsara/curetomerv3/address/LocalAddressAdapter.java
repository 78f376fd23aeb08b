/*
 * Lists saved addresses in one of two modes chosen by the from string. In "cart" mode each row
 * shows a radio button, and tapping a row makes that address the single selected one and stores it
 * on the activity as the delivery address. In "profile" mode each row shows an options menu. Its
 * first entry navigates to the update-address screen with the item's id, title and address; its
 * second asks the profile fragment to delete the address by id.
 */
package com.lorsara.curetomerv3.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.addresslist.AddressList;
import com.lorsara.api.data.model.addresslist.AddressListItem;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.home.ProfileFragment;

public class LocalAddressAdapter extends RecyclerView.Adapter<LocalAddressAdapter.ViewHolderSelectAddress> {
    AddressList addressList;
    /**
     * Only "cart" and "profile" are handled. Any other value leaves row visibility as the recycled
     * view had it, and a null value fails on the first equals call.
     */
    String from;
    MainActivity activity;
    NavController navController;
    ProfileFragment profileFragment;

    public LocalAddressAdapter(AddressList addressList, String from, MainActivity activity, NavController navController, ProfileFragment profileFragment) {
        this.addressList = addressList;
        this.from = from;
        this.activity = activity;
        this.navController = navController;
        this.profileFragment = profileFragment;
    }

    public class ViewHolderSelectAddress extends RecyclerView.ViewHolder {
        TextView txtTitle, txtAddress, txtAddressDetail;
        RadioButton rdSelected;
        TextView tv_menu;

        public ViewHolderSelectAddress(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtAddressDetail = itemView.findViewById(R.id.txtAddressDetail);
            rdSelected = itemView.findViewById(R.id.rdSelected);
            tv_menu = itemView.findViewById(R.id.textViewOptions);

        }

    }

    @Override
    public ViewHolderSelectAddress onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.select_address_item, parent, false);
        return new ViewHolderSelectAddress(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderSelectAddress holder, int position) {
        final AddressListItem addressListItem = addressList.get(position);
        holder.txtTitle.setText(addressListItem.getTitle());
        holder.txtAddress.setText(addressListItem.getAddress());
        if (from.equals("cart")) {
            holder.tv_menu.setVisibility(View.GONE);
            holder.rdSelected.setVisibility(View.VISIBLE);
        } else if (from.equals("profile")) {
            holder.tv_menu.setVisibility(View.VISIBLE);
            holder.rdSelected.setVisibility(View.GONE);
        }

        // The checked state is written on every bind, in both branches, so a recycled radio button
        // does not keep a stale tick.
        if (addressListItem.isSelected())
            holder.rdSelected.setChecked(true);
        else
            holder.rdSelected.setChecked(false);

        holder.tv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity, holder.tv_menu);
                // Inflating the Popup using xml file
                popupMenu.inflate(R.menu.my_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item1:

                                // The item's id, title and address go along as bundle arguments to
                                // the update-address navigation action.
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", addressListItem.getId());
                                bundle.putString("title", addressListItem.getTitle());
                                bundle.putString("address", addressListItem.getAddress());
                                navController.navigate(R.id.action_homeFragmentDashboard_to_updateAddressFragment, bundle);
                                break;
                            case R.id.item2:
                                deleteAddress(addressListItem.getId());
                                break;

                        }
                        // Returning false for both items reports the click as not consumed; the
                        // chosen action has already run by then.
                        return false;
                    }
                });

                popupMenu.show();
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on a row do nothing outside cart mode.
                if (from.equals("cart")) {
                    for (int i = 0; i < addressList.size(); i++) {
                        addressList.get(i).setSelected(false);

                    }
                    // Every flag was just cleared, so this toggle always sets the tapped item to
                    // selected; tapping a row that was already selected keeps it selected.
                    addressListItem.setSelected(!addressListItem.isSelected());
                    // Stores the chosen item on the activity so code outside this adapter can read
                    // it.
                    activity.addressForDelivery = addressListItem;
                    // A full refresh is used because the previously selected row may be anywhere
                    // in the list.
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Deletion is delegated to the profile fragment; this adapter does not remove the item from
     * its own list.
     */
    private void deleteAddress(int id) {

        profileFragment.deleteAddress(id);

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }
}
