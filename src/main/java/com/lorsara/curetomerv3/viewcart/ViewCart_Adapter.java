/*
 * Renders the cart screen as one RecyclerView whose rows are chosen by each CartViewHelper's
 * viewType: a login prompt, the outlet header, one row per cart item, store credit, coupon, order
 * note, pickup or delivery options, and the delivery address. onCreateViewHolder inflates one
 * layout per type, and onBindViewHolder fills it from the row list and from state kept on
 * MainActivity, such as the outlet, currency, credit and coupon flags, the distance response and
 * the location LiveData. Edits to quantity, notes, credit and coupon write back into those objects
 * and then redraw rows. Quantity changes and deletions also call CartCallback so the fragment can
 * recompute the cart. The nested pickup and delivery adapters report back through the listener
 * interfaces this class implements, and it passes those calls on to the callback or listener it
 * holds.
 */
package com.lorsara.curetomerv3.viewcart;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.lorsara.api.CardRadioButtonCallback;
import com.lorsara.api.data.model.addresslist.AddressList;
import com.lorsara.api.data.model.distance.response.DeliveryInfo;
import com.lorsara.api.data.model.distance.response.PickupInfo;
import com.lorsara.api.data.model.distance.response.PickupQuestions;
import com.lorsara.api.utils.CommonUtils;
import com.lorsara.api.utils.EditTextCallback;
import com.lorsara.api.utils.PrefKeys;
import com.lorsara.api.utils.SharedPrefUtils;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.address.LocalAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewCart_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements CardRadioButtonCallback , DeliveryKeysAdapter.DeliveryInfoListener ,
    EditTextCallback, PickupKeysAdapter.PickupInfoListener{

    /**
     * Rows in display order, read directly by getItemViewType and getItemCount. The constructor
     * keeps the caller's reference, so removals made here also shrink the caller's list.
     */
    private List<CartViewHelper>list;
    private NavController navController;
    private MainActivity activity;
    /**
     * Rebuilt on every bind of the pickup row and handed to the fragment through
     * setPickupKeysAdapter, so the fragment always holds the latest instance.
     */
    private PickupKeysAdapter pickupKeysAdapter;
    List<PickupQuestions> pickupQuestions = new ArrayList<>();
    CartCallback cartCallback;
    ViewCartFragment viewCartFragment;
    DeliveryKeysAdapter.DeliveryInfoListener deliveryInfoListener;
    /**
     * Receives pickup choices that the nested PickupKeysAdapter reports to this adapter through
     * setPickupInfo.
     */
    PickupKeysAdapter.PickupInfoListener pickupInfoListener;

    /**
     * activity must be a MainActivity, or the cast throws ClassCastException. Binding reads the
     * outlet, currency, cart, distance and location state from it.
     */
    public ViewCart_Adapter(List<CartViewHelper> list, NavController navController, Activity activity, CartCallback cartCallback, ViewCartFragment viewCartFragment,
                            PickupKeysAdapter.PickupInfoListener pickupInfoListener) {
        this.cartCallback = cartCallback;
        this.list = list;
        this.navController = navController;
        this.activity = (MainActivity) activity;
        this.viewCartFragment = viewCartFragment;
        this.pickupInfoListener = pickupInfoListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type maps to its own layout and holder class; a type not matched by any branch
        // returns null.
        if(viewType == ViewCartViewType.LoginView){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_login, parent, false);
            return new ViewHolderResturantLogin(view);
        } else if(viewType == ViewCartViewType.Header){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_resturant_header, parent, false);
            return new ViewHolderResturantHeader(view);
        } else if(viewType == ViewCartViewType.MenuItems){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_menu_items, parent, false);
            ViewHolderMenuItems viewHolderMenuItems = new ViewHolderMenuItems(view);
            CommonUtils commonUtils = new CommonUtils();
            // The add-on list inside an item row is set up by CommonUtils once per holder here,
            // not again on each bind.
            commonUtils.setRecyclerView(viewHolderMenuItems.recycler_view_menu,parent.getContext());

            return viewHolderMenuItems;
        }else if(viewType == ViewCartViewType.ApplyCredit){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_credit_apply, parent, false);
           return new ViewHolderApplyCredit(view);
        }
        else if(viewType == ViewCartViewType.ApplyCoupon){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_apply_coupon, parent, false);
            return new ViewHolderApplyCoupon(view);
        }
        else if(viewType == ViewCartViewType.AddNote){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_delivery_note, parent, false);
            return new ViewHolderAddNote(view);
        }else if(viewType == ViewCartViewType.PickupDelivery){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_pickup_delivery_options, parent, false);
            return new ViewHolderPickupDelivery(view);
        }else if(viewType == ViewCartViewType.SelectAddress){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_select_address, parent, false);
            ViewHolderSelectAddress viewHolderSelectAddress = new ViewHolderSelectAddress(view);
            CommonUtils commonUtils = new CommonUtils();
            // The nested address list is set up once per holder, using the application context
            // rather than the parent's context.
            commonUtils.setRecyclerView(viewHolderSelectAddress.recycler_view_select_address,activity.getApplicationContext());
            return  viewHolderSelectAddress;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row model, so the order and contents of list decide which
        // sections appear and where.
        return list.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Login row: the button hands control to the fragment's moveToLogin.
        if(holder instanceof ViewHolderResturantLogin){
            ViewHolderResturantLogin  viewHolderLogin = ((ViewHolderResturantLogin) holder);
            viewHolderLogin.btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCartFragment.moveToLogin();
                }
            });
        }else if(holder instanceof  ViewCart_Adapter.ViewHolderResturantHeader){

            ViewHolderResturantHeader viewHolderResturantHeader = ((ViewHolderResturantHeader) holder);
            viewHolderResturantHeader.txtAddress.setText(activity.getOutletListDataItem().getAddress());
            viewHolderResturantHeader.txtRestaurantName.setText(activity.getOutletListDataItem().getName());

            // For a scheduled order the label depends on the mode; for example, a delivery order
            // shows "Delivery on" followed by the activity's date and time.
            if(activity.isScheduledOrder()){
                String modeLabel=activity.isDeliver()?"Delivery on":"Pickup on";
                viewHolderResturantHeader.textDateTime.setText(modeLabel+" "+activity.date+" "+activity.time);
                viewHolderResturantHeader.textDateTime.setVisibility(View.VISIBLE);
            }else{
                viewHolderResturantHeader.textDateTime.setVisibility(View.GONE);
            }

        } else if(holder instanceof  ViewCart_Adapter.ViewHolderMenuItems){
            ViewHolderMenuItems viewHolderMenuItems = ((ViewHolderMenuItems) holder);
            // The per-item note field is shown only when the features response enables menu notes.
            if(activity.getFeaturesResponse().getMenuNote()){
                viewHolderMenuItems.layNote.setVisibility(View.VISIBLE);
            }else{
                viewHolderMenuItems.layNote.setVisibility(View.GONE);
            }
            viewHolderMenuItems.txtTitle.setText(list.get(position).cartSaveTemp.addOnDataClass.getItemName());
            viewHolderMenuItems.txtQty.setText(""+list.get(position).cartSaveTemp.addOnDataClass.getQuantity());

            // Plus has no upper bound. notifyItemChanged redraws this row's quantity and price,
            // and refreshCart lets the fragment recompute totals.
            viewHolderMenuItems.imgQtyPlus.setOnClickListener(view ->{
               list.get(position).cartSaveTemp.addOnDataClass.setQuantity(list.get(position).cartSaveTemp.addOnDataClass.getQuantity() + 1);
               notifyItemChanged(position);
               cartCallback.refreshCart();
            });

            // The delete icon is hidden, so in practice an item is removed by pressing minus at
            // quantity 1; the listener below repeats that same removal path.
            viewHolderMenuItems.imgDelete.setVisibility(View.GONE);

            viewHolderMenuItems.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.remove(holder.getAdapterPosition());
                    cartCallback.onDelete(holder.getAdapterPosition());
                    if(list.size() == 0){
                        // When the last item is removed, the screen is left with popBackStack
                        // instead of redrawing an empty list.
                        navController.popBackStack();
                    }else {
                        notifyDataSetChanged();
                    }
                }
            });

            // The previous bind's watcher is dropped first, so one watcher runs per edit.
            viewHolderMenuItems.et_note.removeTextChangedListener(viewHolderMenuItems.noteWatcher);
            // The saved note is restored while no watcher is attached, so restoring it does not
            // write back into the item.
            viewHolderMenuItems.et_note.setText(list.get(position).cartSaveTemp.addOnDataClass.getNote());
            viewHolderMenuItems.et_note.addTextChangedListener(viewHolderMenuItems.noteWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(editable!=null) {
                     // The note is stored on the item at the holder's current adapter position,
                     // looked up each time the text changes.
                     list.get(holder.getAdapterPosition()).cartSaveTemp.addOnDataClass.setNote(editable.toString());
                    }
                }
            });

           // Minus lowers the quantity while it is above 1. At exactly 1 it removes the row
           // instead, so 2 becomes 1 but 1 deletes the item. Like delete, it pops the back stack
           // when the cart becomes empty.
           viewHolderMenuItems.imgQtyMinus.setOnClickListener(view ->{
               if(list.get(holder.getAdapterPosition()).cartSaveTemp.addOnDataClass.getQuantity() > 1) {
                  list.get(holder.getAdapterPosition()).cartSaveTemp.addOnDataClass.setQuantity
                          (list.get(holder.getAdapterPosition()).cartSaveTemp.addOnDataClass.getQuantity() - 1);
                  notifyItemChanged(holder.getAdapterPosition());
                  cartCallback.refreshCart();
               }else if(list.get(holder.getAdapterPosition()).cartSaveTemp.addOnDataClass.getQuantity() == 1){
                   list.remove(holder.getAdapterPosition());
                   cartCallback.onDelete(holder.getAdapterPosition());
                   if(list.size() == 0){
                       navController.popBackStack();
                   }else{
                       notifyDataSetChanged();
                   }
               }
           });

            // Sum of add-on prices scaled by the item quantity. For example, add-ons priced 1.50
            // and 0 on an item with quantity 2 give 1.50*2 + 0*2 = 3.0.
            double addonsTotal = 0;

            if(list.get(position).cartSaveTemp.addOnDataClassList.size()>0){
                List<String> addonNames = new ArrayList<>();

                for(int i = 0; i< list.get(position).cartSaveTemp.addOnDataClassList.size(); i++){
                    // Priced add-ons show their name followed by the currency and the formatted
                    // price in parentheses. Free add-ons show only the name.
                    if(list.get(position).cartSaveTemp.addOnDataClassList.get(i).getPrice() > 0) {
                        addonNames.add(list.get(position).cartSaveTemp.addOnDataClassList.get(i).getName()+" "+"("+ activity.currency + CommonUtils.decimalFormatFromString("" + list.get(position).cartSaveTemp.addOnDataClassList.get(i).getPrice())+")");
                    }else{
                        addonNames.add(list.get(position).cartSaveTemp.addOnDataClassList.get(i).getName());
                    }
                    addonsTotal = addonsTotal + (list.get(position).cartSaveTemp.addOnDataClassList.get(i).getPrice() * list.get(position).cartSaveTemp.addOnDataClass.getQuantity());
                }
                ViewCartAdonAdapter viewCartAdonAdapter = new ViewCartAdonAdapter(addonNames);
                viewHolderMenuItems.recycler_view_menu.setAdapter(viewCartAdonAdapter);
            }else{
                // With no add-ons the nested list stays hidden whatever the expanded state, and
                // the expanded branch below repeats the same check.
                viewHolderMenuItems.recycler_view_menu.setVisibility(View.GONE);
            }

            // Expanded rows rotate the arrow from 180 back to 0 degrees around its centre and show
            // the details block. Collapsed rows do the reverse and hide both the details and the
            // add-ons.
            if(list.get(position).isExpanded() == true) {
                RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(200);
                // fillAfter keeps the arrow at its end angle after the 200 ms animation; without
                // it the arrow would snap back to its resting angle.
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                viewHolderMenuItems.iv_arrow.startAnimation(rotateAnimation);
                viewHolderMenuItems.layDetails.setVisibility(View.VISIBLE);
                if(list.get(position).cartSaveTemp.addOnDataClassList.size()>0) {
                    viewHolderMenuItems.recycler_view_menu.setVisibility(View.VISIBLE);
                }else{
                    viewHolderMenuItems.recycler_view_menu.setVisibility(View.GONE);
                }
            }else{
                viewHolderMenuItems.layDetails.setVisibility(View.GONE);
                viewHolderMenuItems.recycler_view_menu.setVisibility(View.GONE);
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                viewHolderMenuItems.iv_arrow.startAnimation(rotateAnimation);
            }

            // Row price is unit price times quantity plus addonsTotal. For example, a unit price
            // of 5.00, quantity 2 and 3.0 in add-ons gives 10.0 + 3.0 = 13.0 before currency
            // formatting.
            viewHolderMenuItems.txtItemPrice.setText(activity.currency+ CommonUtils.decimalFormatFromString(String.valueOf((list.get(position).cartSaveTemp.addOnDataClass.getUnitPrice() * list.get(position).cartSaveTemp.addOnDataClass.getQuantity())+addonsTotal)));
            // Tapping either the title or the arrow flips the row's expanded flag and rebinds only
            // that row.
            viewHolderMenuItems.txtTitle.setOnClickListener(view ->{
                list.get(position).setExpanded(!list.get(position).isExpanded());
                notifyItemChanged(position);
            });

            viewHolderMenuItems.iv_arrow.setOnClickListener(view ->{
               list.get(position).setExpanded(!list.get(position).isExpanded());
               notifyItemChanged(position);
            });
        }else if(holder instanceof ViewCart_Adapter.ViewHolderApplyCredit){
            ViewHolderApplyCredit viewHolderApplyCredit = ((ViewHolderApplyCredit) holder);
            SharedPrefUtils sharedPrefUtils = new SharedPrefUtils();

           // A stored user-details string is taken as the sign of a logged-in user; when it is
           // absent, the login prompt replaces the credit data.
           String userDetailsString = sharedPrefUtils.getStringData(activity.getApplicationContext(),PrefKeys.Companion.getKey_UserDetails());

            if(userDetailsString == null){
                viewHolderApplyCredit.layData.setVisibility(View.GONE);
                viewHolderApplyCredit.layProgress.setVisibility(View.GONE);
                viewHolderApplyCredit.buttonRetry.setVisibility(View.GONE);
                viewHolderApplyCredit.layLogin.setVisibility(View.VISIBLE);
                // Login opens the login screen with "from" set to "cart" in the arguments.
                viewHolderApplyCredit.btnLogin.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("from","cart");
                    navController.navigate(R.id.action_viewCartFragment_to_loginFragment,bundle);
                });
            }else{
                // The holder may be reused from a logged-out bind, so the old login listener is
                // cleared.
                viewHolderApplyCredit.btnLogin.setOnClickListener(null);
                viewHolderApplyCredit.layLogin.setVisibility(View.GONE);
                viewHolderApplyCredit.buttonRetry.setVisibility(View.GONE);
                // A credit of -1 shows the progress layout instead of an amount. Any other value
                // is formatted with the currency.
                if(list.get(position).cartSaveTemp.credit == -1){
                    viewHolderApplyCredit.layProgress.setVisibility(View.VISIBLE);
                    viewHolderApplyCredit.layData.setVisibility(View.GONE);
                }else{
                    viewHolderApplyCredit.layProgress.setVisibility(View.GONE);
                    viewHolderApplyCredit.layData.setVisibility(View.VISIBLE);
                    viewHolderApplyCredit.txtCreditAmount.setText(activity.currency+CommonUtils.decimalFormatFromString(""+list.get(position).cartSaveTemp.credit));
                }

                // The checkbox only mirrors the shared isCreditApplied flag; the row click below
                // is what changes that flag.
                if(activity.cartSaveTempHoldersGlobal.isCreditApplied){
                   viewHolderApplyCredit.checkbox.setChecked(true);
                }else{
                    viewHolderApplyCredit.checkbox.setChecked(false);
                }

                // Tapping the row toggles credit. Removing it zeroes rewardPoint, and applying it
                // copies the row's credit into rewardPoint. While credit is still -1, a tap only
                // redraws the row.
                viewHolderApplyCredit.itemView.setOnClickListener(view -> {
                    if(activity.cartSaveTempHoldersGlobal.isCreditApplied){
                        activity.cartSaveTempHoldersGlobal.isCreditApplied = false;
                        activity.cartSaveTempHoldersGlobal.rewardPoint = 0;
                    }else if(list.get(position).cartSaveTemp.credit != -1){
                        activity.cartSaveTempHoldersGlobal.isCreditApplied = true;
                        activity.cartSaveTempHoldersGlobal.rewardPoint = list.get(position).cartSaveTemp.credit;
                    }
                    notifyItemChanged(position);
                });
            }


        } else if(holder instanceof ViewCart_Adapter.ViewHolderApplyCoupon){

            ViewHolderApplyCoupon viewHolderApplyCoupon = ((ViewHolderApplyCoupon) holder);
            // Coupon state lives on MainActivity's shared cart holder, so it survives a rebind and
            // shows the applied code or the apply prompt.
            if(activity.cartSaveTempHoldersGlobal.isCouponApplied){
                viewHolderApplyCoupon.layCouponApplied.setVisibility(View.VISIBLE);
                viewHolderApplyCoupon.txtApplyCoupon.setVisibility(View.GONE);
                viewHolderApplyCoupon.txtCouponCode.setText(activity.cartSaveTempHoldersGlobal.couponResponseItem.getCouponCode());
            }else{
                viewHolderApplyCoupon.txtCouponCode.setText("");
                viewHolderApplyCoupon.layCouponApplied.setVisibility(View.GONE);
                viewHolderApplyCoupon.txtApplyCoupon.setVisibility(View.VISIBLE);
            }

            // Tapping the applied code clears the coupon from the shared holder and redraws every
            // row.
            viewHolderApplyCoupon.txtCouponCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.cartSaveTempHoldersGlobal.isCouponApplied = false;
                    activity.cartSaveTempHoldersGlobal.couponResponseItem =null;
                    notifyDataSetChanged();
                }
            });

            // Tapping anywhere else on the row asks the fragment to open coupon selection.
            viewHolderApplyCoupon.itemView.setOnClickListener(view -> {
               cartCallback.navigateToApplyCoupon();
            });
        }
        else if(holder instanceof  ViewCart_Adapter.ViewHolderAddNote){
            ViewHolderAddNote viewHolderAddNote = ((ViewHolderAddNote) holder);
            viewHolderAddNote.txtAddNote.setText(viewCartFragment.getString(R.string.order_note_note));
            // The old watcher is removed before the fragment's saved note is put back into the
            // field. This stops the restore from firing setSpecialNote and keeps one watcher per
            // holder.
            viewHolderAddNote.et_note.removeTextChangedListener(viewHolderAddNote.noteWatcher);
            viewHolderAddNote.et_note.setText(viewCartFragment.getSpecialNote());
            viewHolderAddNote.et_note.addTextChangedListener(viewHolderAddNote.noteWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                   // The fragment's special note is updated on every change, so it always matches
                   // the field's full text.
                   viewCartFragment.setSpecialNote(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else if(holder instanceof  ViewHolderPickupDelivery){

            ViewHolderPickupDelivery viewHolderPickupDelivery = ((ViewHolderPickupDelivery) holder);

            // The screen width in pixels is passed to the nested option adapters.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The mode on MainActivity decides whether delivery info is shown in a horizontal list
            // or pickup info in a vertical list. The section that is not used is hidden.
            if(activity.isDeliver()){
                List<DeliveryInfo> deliveryInfoList = activity.distanceConditionResponse.getResult().getDeliveryInfo();
                DeliveryKeysAdapter deliveryKeysAdapter = new DeliveryKeysAdapter(deliveryInfoList,displayMetrics.widthPixels);
                CommonUtils commonUtils = new CommonUtils();
                commonUtils.setRecyclerViewHorizontal(viewHolderPickupDelivery.rv_delivery,activity);
                viewHolderPickupDelivery.rv_delivery.setAdapter(deliveryKeysAdapter);
                viewHolderPickupDelivery.layDelivery.setVisibility(View.VISIBLE);
                viewHolderPickupDelivery.layPickup.setVisibility(View.GONE);
            }else{
                List<PickupInfo> pickupInfoList = activity.distanceConditionResponse.getResult().getPickupInfo();
                // This adapter is passed as two of the pickup adapter's callbacks and MainActivity
                // as two others. The new instance is also registered with the fragment.
                pickupKeysAdapter = new PickupKeysAdapter(pickupInfoList,displayMetrics.widthPixels,
                        this,activity,this,activity);
                viewCartFragment.setPickupKeysAdapter(pickupKeysAdapter);
                CommonUtils commonUtils = new CommonUtils();
                commonUtils.setRecyclerViewVertical(viewHolderPickupDelivery.rv_pickup,activity);
                viewHolderPickupDelivery.rv_pickup.setAdapter(pickupKeysAdapter);
                viewHolderPickupDelivery.layDelivery.setVisibility(View.GONE);
                viewHolderPickupDelivery.layPickup.setVisibility(View.VISIBLE);
            }
        }
        else if(holder instanceof  ViewHolderSelectAddress){
            ViewHolderSelectAddress viewHolderSelectAddress = ((ViewHolderSelectAddress) holder);
            // The add-new-address block is always hidden here, so only the change link and the
            // observed address are visible.
            viewHolderSelectAddress.layAddNewAddressSelcted.setVisibility(View.GONE);
            viewHolderSelectAddress.tv_address_title.setText(R.string.delivery_address);
            viewHolderSelectAddress.tv_change_address.setVisibility(View.VISIBLE);
            viewHolderSelectAddress.tv_change_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Changing the address is left to the fragment through updateLocation.
                    cartCallback.updateLocation();
                }
            });
            viewHolderSelectAddress.layAddNewAddressSelcted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from","cart");
                    navController.navigate(R.id.action_viewCartFragment_to_updateAddressFragment,bundle);
                }
            });

            // Observation is tied to the fragment's view lifecycle, so it stops when the cart view
            // is destroyed; an earlier bind's observer is removed first, so one runs per emission.
            activity.locationObject.getLocationLiveData().removeObservers(viewCartFragment.getViewLifecycleOwner());
            // Each emitted address is marked selected, wrapped in a one-entry AddressList, stored
            // as the activity's delivery address, and shown through a new LocalAddressAdapter.
            activity.locationObject.getLocationLiveData().observe(viewCartFragment.getViewLifecycleOwner(), addressListItem -> {
                    addressListItem.setSelected(true);
                    AddressList addressList = new AddressList();
                    addressList.add(addressListItem);
                    activity.addressForDelivery = addressList.get(0);
                    LocalAddressAdapter adapter =new LocalAddressAdapter(addressList,"cart",activity,navController,null);
                    viewHolderSelectAddress.recycler_view_select_address.setAdapter(adapter);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void radioButtonClick(int position, ArrayList<PickupQuestions> questions) {
        // A null question list is replaced by an empty one before it reaches the callback.
        if(questions == null){
            questions = new ArrayList<>();
        }
        // Pickup radio-button selections from the nested adapter are passed to the fragment's
        // callback with the same position.
        cartCallback.radioButtonClick(position,questions);
    }

    @Override
    public void hideView() {
        // Hide requests from nested adapters are passed straight to the cart callback.
        cartCallback.hideView();
    }

    @Override
    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfoListener.setDeliveryInfo(deliveryInfo);
    }

    @Override
    public void edtTextClick(String answer) {
        // Text answers typed in nested pickup rows are passed to the cart callback unchanged.
        cartCallback.edtTextClick(answer);
    }

    @Override
    public void setPickupInfo(PickupInfo pickupInfo) {
        // Pickup choices from the nested adapter go to the listener given to the constructor.
        this.pickupInfoListener.setPickupInfo(pickupInfo);
    }

    /**
     * Holder for the login prompt row; its button is wired on each bind.
     */
    public class ViewHolderResturantLogin extends RecyclerView.ViewHolder{
        MaterialButton btnLogin;

        public ViewHolderResturantLogin(@NonNull View itemView) {
            super(itemView);
            btnLogin = itemView.findViewById(R.id.btnLogin);
        }
    }
    /**
     * Holder for the outlet header: name, address and the optional scheduled date and time line.
     */
    public class ViewHolderResturantHeader extends RecyclerView.ViewHolder{
        TextView txtRestaurantName;
        TextView txtAddress;
        TextView textDateTime;

        public ViewHolderResturantHeader(@NonNull View itemView) {
            super(itemView);
            txtRestaurantName = itemView.findViewById(R.id.txtRestaurantName);
            txtAddress  = itemView.findViewById(R.id.txtAddress);
            textDateTime = itemView.findViewById(R.id.textDateTime);
        }
    }
    /**
     * Holder for one cart item row, covering quantity controls, price, note, add-on list and the
     * expandable details section.
     */
    public class ViewHolderMenuItems extends RecyclerView.ViewHolder{
        LinearLayout layNote;
        TextView txtTitle;
        TextView txtItemPrice;
        TextInputEditText et_note;
        TextView txtQty;
        ImageView imgDelete;
        ImageView imgQtyMinus;
        ImageView imgQtyPlus;
        RecyclerView recycler_view_menu;
        LinearLayout layDetails;
        ImageView iv_arrow;
        /**
         * Watcher attached by the latest bind, kept so the next bind can remove it before
         * attaching a new one.
         */
        TextWatcher noteWatcher;

        public ViewHolderMenuItems(@NonNull View itemView) {
            super(itemView);

            layNote = itemView.findViewById(R.id.layNote);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
            et_note =itemView.findViewById(R.id.et_note);
            txtQty = itemView.findViewById(R.id.txtQty);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgQtyMinus = itemView.findViewById(R.id.imgQtyMinus);
            imgQtyPlus = itemView.findViewById(R.id.imgQtyPlus);
            recycler_view_menu = itemView.findViewById(R.id.recycler_view_menu);
            layDetails = itemView.findViewById(R.id.layDetails);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
    /**
     * Holder for the store-credit row, which switches between the login, progress and data
     * layouts.
     */
    public class ViewHolderApplyCredit extends RecyclerView.ViewHolder{

        LinearLayout layData;
        LinearLayout layProgress;
        LinearLayout layLogin;
        TextView txtCreditAmount;
        MaterialButton btnLogin,buttonRetry;
        CheckBox checkbox;

        public ViewHolderApplyCredit(@NonNull View itemView) {
            super(itemView);
            layData = itemView.findViewById(R.id.layData);
            layProgress = itemView.findViewById(R.id.layProgress);
            layLogin = itemView.findViewById(R.id.layLogin);
            txtCreditAmount = itemView.findViewById(R.id.txtCreditAmount);
            btnLogin  = itemView.findViewById(R.id.btnLogin);
            buttonRetry = itemView.findViewById(R.id.buttonRetry);
            checkbox  = itemView.findViewById(R.id.checkbox);
        }
    }
    public class ViewHolderApplyCoupon extends RecyclerView.ViewHolder{
        TextView txtApplyCoupon;
        TextView txtCouponCode;
        LinearLayout layCouponApplied;
        public ViewHolderApplyCoupon(@NonNull View itemView) {
            super(itemView);
            txtApplyCoupon = itemView.findViewById(R.id.txtApplyCoupon);
            txtCouponCode = itemView.findViewById(R.id.txtCouponCode);
            layCouponApplied = itemView.findViewById(R.id.layCouponApplied);
        }
    }
    /**
     * Holder for the order-note row; noteWatcher follows the same remove-then-add rule as the item
     * rows.
     */
    public class ViewHolderAddNote extends RecyclerView.ViewHolder{
       TextInputEditText et_note;
       AppCompatTextView txtAddNote;
       TextWatcher noteWatcher;
        public ViewHolderAddNote(@NonNull View itemView) {
            super(itemView);
            et_note = itemView.findViewById(R.id.et_note);
            txtAddNote = itemView.findViewById(R.id.txtAddNote);
        }
    }

    /**
     * Holder for the pickup or delivery options row, holding one nested list for each mode.
     */
    public class ViewHolderPickupDelivery extends RecyclerView.ViewHolder{
       LinearLayout layPickup;
       LinearLayout layDelivery;
       RecyclerView rv_pickup;
       RecyclerView rv_delivery;
       LinearLayout lay;
       RecyclerView recyclerv;

        public ViewHolderPickupDelivery(@NonNull View itemView) {
            super(itemView);
            layPickup = itemView.findViewById(R.id.layPickup);
            layDelivery = itemView.findViewById(R.id.layDelivery);
            rv_pickup = itemView.findViewById(R.id.rv_pickup);
            rv_delivery = itemView.findViewById(R.id.rv_delivery);
            lay = itemView.findViewById(R.id.lay);
            recyclerv = itemView.findViewById(R.id.recyclerv);
        }
    }
    /**
     * Holder for the delivery address row, whose nested list shows the address taken from the
     * location LiveData.
     */
    public class ViewHolderSelectAddress extends RecyclerView.ViewHolder{
        RecyclerView recycler_view_select_address;
        LinearLayout layAddNewAddressSelcted;
        TextView tv_address_title;
        TextView tv_change_address;
        public ViewHolderSelectAddress(@NonNull View itemView) {
            super(itemView);
            recycler_view_select_address = itemView.findViewById(R.id.recycler_view_select_address);
            layAddNewAddressSelcted = itemView.findViewById(R.id.layAddNewAddressSelcted);
            tv_address_title = itemView.findViewById(R.id.tv_address_title);
            tv_change_address = itemView.findViewById(R.id.tv_change_address);
        }
    }
}
