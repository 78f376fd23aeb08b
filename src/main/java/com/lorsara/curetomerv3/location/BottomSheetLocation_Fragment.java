/*
 * Lists the user's saved addresses, read as JSON from shared preferences, in a bottom sheet, and
 * hands the chosen one back to the screen that opened it. Which caller field is non-null decides
 * the route. The order-type and location-list callers get the coordinates pushed into
 * MainActivity.setLocation, while the cart caller receives them through BottomSheetCallback.
 * Address_Adapter is given this fragment and the same list object, and the proceed button later
 * reads the list's isSelected flags. The manual-entry link forwards to the caller's
 * pickManualLocation and closes the sheet.
 */
package com.lorsara.curetomerv3.location;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.lorsara.api.data.model.addresslist.AddressList;
import com.lorsara.api.data.model.addresslist.AddressListItem;
import com.lorsara.api.utils.PrefKeys;
import com.lorsara.api.utils.SharedPrefUtils;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.address.Address_Adapter;
import com.lorsara.curetomerv3.home.SelectOrderTypeFragment;
import com.lorsara.curetomerv3.outletlist.LocationListFragment;
import com.lorsara.curetomerv3.viewcart.ViewCartFragment;

/**
 * Address picker sheet; exactly one of the three caller references is set, by whichever
 * constructor was used, except in a sheet the system rebuilds through the no-argument one.
 */
public class BottomSheetLocation_Fragment extends BottomSheetDialogFragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;
    private SelectOrderTypeFragment orderTypeFragment;
    private LocationListFragment locationListFragment;
    private ViewCartFragment viewCartFragment;
    /**
     * This object is shared with the adapter; the selection flags the proceed button checks live
     * on its items.
     */
    AddressList addressList;
    AppCompatButton bt_select_proceed;

    BottomSheetCallback bottomSheetCallback;

    public BottomSheetLocation_Fragment(SelectOrderTypeFragment caller) {
        orderTypeFragment = caller;
    }

    public BottomSheetLocation_Fragment(LocationListFragment caller) {
        locationListFragment = caller;
    }

    public BottomSheetLocation_Fragment(ViewCartFragment viewCartFragment, BottomSheetCallback bottomSheetCallback) {
        this.viewCartFragment = viewCartFragment;
        this.bottomSheetCallback = bottomSheetCallback;
    }

    public BottomSheetLocation_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt after the activity was recreated, with no caller to hand a pick to: it closes,
        // and the caller's button opens it again.
        if (orderTypeFragment == null && locationListFragment == null && viewCartFragment == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sheet's container exists only once the dialog is shown, so expansion is forced in
        // the show listener. Without it, the list could open half collapsed.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the container id that the material BottomSheetDialog uses
                // for its content.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return inflater.inflate(R.layout.select_delivery_add_after_login_gps_on, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_location);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        TextView manual = view.findViewById(R.id.tv_enter_loc_man);

        manual.setOnClickListener(v -> {
            // The cart caller is checked first, then the location list. The order-type caller is
            // the fallback, and it is dereferenced without a null check.
            if (viewCartFragment == null) {
                if (locationListFragment == null)
                    orderTypeFragment.pickManualLocation();
                else
                    locationListFragment.pickManualLocation();
            } else {
                viewCartFragment.pickManualLocation();
            }
            dismiss();
        });

        // Gson returns null when no address JSON is stored; loadRecyclerViewItem replaces that
        // null with an empty list.
        addressList = new Gson().fromJson(
                new SharedPrefUtils().getStringData(getContext(), PrefKeys.Companion.getKey_Address()), AddressList.class);

        loadRecyclerViewItem();

        bt_select_proceed = view.findViewById(R.id.bt_select_proceed);
        bt_select_proceed.setOnClickListener(v -> {
            // Proceed with the first selected address; nothing happens if none is selected
            for (int i = 0; i < addressList.size(); i++) {
                Log.e("addressList.get(i)", "---" + addressList.get(i).isSelected());
                if (addressList.get(i).isSelected()) {

                    AddressListItem addressListItem = addressList.get(i);

                    // The inner if/else is the whole then-branch of this if. The trailing else
                    // belongs to this outer check and is taken only for the cart caller.
                    if (viewCartFragment == null)

                        if (locationListFragment == null) {
                            ((MainActivity) orderTypeFragment.getActivity()).setLocation(Double.parseDouble(addressListItem.getLatitude()),
                                    Double.parseDouble(addressListItem.getLongitude()), addressListItem.getId(), "");
                            ((MainActivity) orderTypeFragment.getActivity()).addressForDelivery = addressListItem;
                        } else {
                            ((MainActivity) locationListFragment.getActivity()).
                                    setLocation(Double.parseDouble(addressListItem.getLatitude()),
                                            Double.parseDouble(addressListItem.getLongitude()), addressListItem.getId(),
                                            "");
                        }
                    else
                        bottomSheetCallback.onSelectAddress(Double.parseDouble(addressListItem.getLatitude()),
                                Double.parseDouble(addressListItem.getLongitude()), addressListItem.getId(), addressListItem);
                    // After its location is set, the order-type caller continues to the outlet
                    // list; the other callers stay where they are.
                    if (orderTypeFragment != null) {
                        orderTypeFragment.moveToOutletList();
                    }
                    dismiss();
                    // Stopping here means only the first selected address is used, even if several
                    // are flagged.
                    break;
                }
            }
        });
    }

    private void loadRecyclerViewItem() {
        // With an empty list the adapter shows no rows, and the proceed loop runs zero times.
        if (addressList == null)
            addressList = new AddressList();

        adapter = new Address_Adapter(addressList, getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    public interface BottomSheetCallback {
        void onSelectAddress(double latitude, double longitude, int id, AddressListItem addressListItem);
    }

    public void changeBG() {
        // This needs bt_select_proceed, which is set in onViewCreated, so calling it before the
        // view exists throws a NullPointerException.
        bt_select_proceed.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_bg_bs_location));
    }
}
