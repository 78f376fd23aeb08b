/*
 * Binds a flattened, expandable menu tree to rows and filters it by item name. onCreateViewHolder
 * picks a layout by view type: 0 and 1 give a category or subcategory row in Holder, and any other
 * value gives an orderable item row in HolderMainItem. Item rows read the currency from
 * MainActivity's restaurant data and the quantity from its temporary cart, and on tap pass all the
 * item's details to onItemClickForAddons. Every bind reads mListItems by position, and the filter
 * replaces that list with its result.
 */
package com.lorsara.curetomerv3.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.menu.MenuWrapper;
import com.lorsara.api.utils.CommonUtils;
import com.lorsara.curetomerv3.CartSaveTemp;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.helper.OnItemClickForAddons;
import com.lorsara.curetomerv3.multilevelview.MultiLevelAdapter;
import com.lorsara.curetomerv3.multilevelview.MultiLevelRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Expandable menu list whose rows are categories, subcategories or orderable items. The view type
 * picks the layout, and getFilter swaps mListItems for a filtered copy of the whole list.
 */
public class MenuAdapter extends MultiLevelAdapter implements Filterable{

    /**
     * Rows are bound from this list by position. It starts as the constructor's list and is
     * replaced by publishResults after each search.
     */
    List<MenuWrapper> mListItems;
     /**
      * Holds the latest search result; after an empty search it is the base adapter's list object
      * itself, not a copy.
      */
     List<MenuWrapper> mListItemsFiltered=new ArrayList<>();
    Context mContext;
    private MultiLevelRecyclerView mMultiLevelRecyclerView;
     OnItemClickForAddons onItemClickForAddons;
    private MainActivity mainActivity;
    private boolean isFilter =false;

    /**
     * The same list goes to the base adapter and to mListItems, so until the first search both
     * refer to one object.
     */
    MenuAdapter(MainActivity mainActivity, Context mContext, ArrayList<MenuWrapper> mListItems, MultiLevelRecyclerView mMultiLevelRecyclerView, OnItemClickForAddons onItemClickForAddons) {
        super(mListItems);
        this.mListItems = mListItems;
        this.mContext = mContext;
        this.mMultiLevelRecyclerView = mMultiLevelRecyclerView;
        this.onItemClickForAddons=onItemClickForAddons;
        this.mainActivity=mainActivity;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0 and 1 share the Holder class and differ only in layout.
        if (viewType == 0) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_item, parent, false));
        } else if (viewType == 1) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_sub_item, parent, false));
        }
        else{
            return new HolderMainItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_main_item, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParent, int position) {
        if (holderParent instanceof HolderMainItem){
            HolderMainItem holder=(HolderMainItem) holderParent;
            MenuWrapper menuWrapper = mListItems.get(position);
            holder.tv_title.setText(menuWrapper.getText());
            holder.txtDesc.setText(menuWrapper.getDescription());

            // A price of zero or less leaves the price text blank. The price is turned into a
            // string so that CommonUtils can format it after the currency.
            if (menuWrapper.getPrice()>0)

                holder.txtItemPrice.setText(mainActivity.restaurantData.getCurrency()+ CommonUtils.decimalFormatFromString(menuWrapper.getPrice() + ""));

            else
                holder.txtItemPrice.setText("");

            // Scans the whole temporary cart by menu item id. If several entries match with a
            // positive quantity, the last one wins: entries with quantities 2 and then 3 show 3.
            // Entries with quantity 0 are ignored.
            boolean isAdded=false;int qty=0;
            for (int i = 0; i < mainActivity.getTempCart().size(); i++) {
                CartSaveTemp cartSavedData = mainActivity.getTempCart().get(i);

                if (cartSavedData.addOnDataClass.getMenuItemId()==menuWrapper.getMenuItemId()&&
                        cartSavedData.addOnDataClass.getQuantity()>0){
                    qty=cartSavedData.addOnDataClass.getQuantity();
                    isAdded=true;
                }


            }
            // When the item is not in the cart this shows 0, but the quantity layout holding it is
            // hidden below.
            holder.txtQty.setText(""+qty);

            // Exactly one of the quantity controls and the add-to-cart label is visible, and both
            // are set on every bind because holders are recycled.
            if (isAdded){
                holder.layQty.setVisibility(View.VISIBLE);
                holder.txtAddToCart.setVisibility(View.GONE);
            }else {
                holder.txtAddToCart.setVisibility(View.VISIBLE);
                holder.layQty.setVisibility(View.GONE);
            }

            // The image view is hidden when there is no image, so a recycled row does not keep
            // showing the previous item's picture.
            if (menuWrapper.isImageAvailable()){
                holder.iv_item.setVisibility(View.VISIBLE);
                Picasso.get().load(menuWrapper.getImageUrl()).into(holder.iv_item);
            }else {
                holder.iv_item.setVisibility(View.GONE);

            }

            // The position and item captured at bind time are passed to the callback. Each bind
            // sets a new listener, so a rebind brings them up to date.
            holder.itemView.setOnClickListener(view->{
                onItemClickForAddons.onClick(position,menuWrapper.getText()
                        ,menuWrapper.getDescription(),menuWrapper.getPrice()
                        ,menuWrapper.isImageAvailable(),menuWrapper.getImageUrl(),menuWrapper.getMenuAddonList(),menuWrapper.getId(),menuWrapper.getBasePrice()
                ,menuWrapper.getMenuItemId(),menuWrapper.getCategoryId(),menuWrapper.getSubCategoryId())

                ;
            });
        }else {
            //category item and subcategory list

            Holder holder=(Holder) holderParent;
            // Category rows use the same position index into mListItems, so after a search they
            // follow the filtered list.
            holder.tv_title.setText(mListItems.get(position).getText());
            holder.itemView.setOnClickListener(view -> {

                // Only redraws this row; nothing in this class changes the expansion state on
                // click.
                notifyItemChanged(position);
            });

            // expand / collapse
            holder.mExpandIcon.setImageResource(mListItems.get(position).isExpanded() ? R.drawable.ic_baseline_maximize_24 : R.drawable.ic_baseline_add_24);
            // The icon appears only for rows with at least one child. Its image follows isExpanded
            // in either case.
            if (mListItems.get(position).hasChildren() && mListItems.get(position).getChildren().size() > 0) {
                holder.mExpandIcon.setVisibility(View.VISIBLE);

            } else
                holder.mExpandIcon.setVisibility(View.GONE);
            // Visibility is set on both branches because Holder views are recycled between rows.
            if (isFilter) {
                holder.parent_cl.setVisibility(View.GONE);
            }else {
                holder.parent_cl.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Used for both category and subcategory rows, so both layouts must contain these ids.
     */
    private class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView mExpandIcon;
        ConstraintLayout parent_cl;

        public Holder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            mExpandIcon = v.findViewById(R.id.iv_expand);
            parent_cl = v.findViewById(R.id.parent_cl);
        }
    }    private class HolderMainItem extends RecyclerView.ViewHolder {
        /**
         * Views of an orderable item row, looked up once when the holder is created.
         */
        TextView tv_title,txtDesc, txtItemPrice,txtQty,txtAddToCart;
        private ImageView iv_item;
        LinearLayout layQty;

        public HolderMainItem(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            txtDesc = v.findViewById(R.id.txtDesc);
            txtItemPrice = v.findViewById(R.id.txtItemPrice);
            iv_item = v.findViewById(R.id.iv_item);
            layQty = v.findViewById(R.id.layQty);
             txtAddToCart = v.findViewById(R.id.txtAddToCart);
             txtQty= v.findViewById(R.id.txtQty);
        }
    }

    @Override
    public Filter getFilter() {


        // A new Filter is made on each call, but every one writes the same adapter fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                // Each search reads the whole list the adapter was built with, not the rows an
                // earlier search left, so an empty search shows every row again.
                List<MenuWrapper> mListItemsAll = (List) getRecyclerViewItemList();
                if (query.isEmpty()) {
                    mListItemsFiltered=mListItemsAll;

                } else {
                    // Each search fills a new list, so the list the rows are bound from is never
                    // changed on this worker thread.
                    mListItemsFiltered=new ArrayList<>();
                     for (int iFilter=0;iFilter<mListItemsAll.size();iFilter++){

                         // items with children are always kept, leaf items only when their text matches
                         if (mListItemsAll.get(iFilter).hasChildren()) {

                             mListItemsFiltered.add(mListItemsAll.get(iFilter));
                         }else
                         {
                             // This is a case-insensitive substring match under Locale.ROOT, so
                             // the result does not depend on the device language. For example, the
                             // query "Pan" matches "Paneer Tikka" and "Flatpan".
                             if (mListItemsAll.get(iFilter).getText().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))){
                                 mListItemsFiltered.add(mListItemsAll.get(iFilter));
                             }
                         }


                     }


                }
                // The same list object is stored in mListItemsFiltered and returned in the
                // results.
                FilterResults filterResults = new FilterResults();
                filterResults.values = mListItemsFiltered;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The filtered list becomes the list the rows are bound from; the whole list stays
                // with the base adapter for the next search.
                mListItems = (List<MenuWrapper>) results.values;
                // A full refresh is used because a search can change both the number of rows and
                // which rows remain.
                notifyDataSetChanged();
            }
        };

    }

}
