/*
 * Shows a menu item's add-ons as a flattened list of group header rows and selectable option rows,
 * and reports selection changes to onAddonSelected. View type 0 gives a header with an expand
 * icon; any other type gives an option row holding both a checkbox and a radio button, one of them
 * hidden according to selectedType. Tapping an option changes selected flags on the elements of
 * mListItems by group: type 2 options allow several choices up to the group's max, and any other
 * type allows one, clearing the rest of the group. Prices are shown with MainActivity's currency,
 * so the context must be a MainActivity whenever a priced option is bound.
 */
package com.lorsara.curetomerv3.menu.addons;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.menu.AddOnWrapper;
import com.lorsara.api.utils.CommonUtils;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.MyLog;
import com.lorsara.curetomerv3.R;
import com.lorsara.curetomerv3.helper.OnAddonSelected;
import com.lorsara.curetomerv3.multilevelview.MultiLevelAdapter;
import com.lorsara.curetomerv3.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;

public class AddOnAdapter extends MultiLevelAdapter {
    private final Activity mContext;
    /**
     * This is the same list object handed to the base adapter; selection flags are changed on its
     * elements in place.
     */
    private final ArrayList<AddOnWrapper> mListItems;
    private final MultiLevelRecyclerView mMultiLevelRecyclerView;
    private final OnAddonSelected onAddonSelected;

    AddOnAdapter(Activity mContext, ArrayList<AddOnWrapper> mListItems, MultiLevelRecyclerView mMultiLevelRecyclerView, OnAddonSelected onAddonSelected) {
        super(mListItems);
        this.mListItems = mListItems;
        this.mContext = mContext;
        this.mMultiLevelRecyclerView = mMultiLevelRecyclerView;
        this.onAddonSelected = onAddonSelected;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.addons_menu, parent, false));
        } else
            return new HolderCheckBox(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_menu_add_ons_item_checkbox, parent, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParent, int position) {

        Log.e("HolderCheckBo-->",position+"");

        if (holderParent instanceof Holder) {
            Holder holder = (Holder) holderParent;

            holder.tv_title.setText(mListItems.get(position).getTitle());

            if (!TextUtils.isEmpty(mListItems.get(position).getTitle())) {

            }
            // The expand icon is shown only for rows with at least one child, and its image is set
            // from isExpanded.
            if (mListItems.get(position).hasChildren() && mListItems.get(position).getChildren().size() > 0) {
                setExpandButton(holder.mExpandIcon, mListItems.get(position).isExpanded());

                holder.mExpandIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mExpandIcon.setVisibility(View.GONE);
            }

        } else if (holderParent instanceof HolderCheckBox) {
            HolderCheckBox holder = (HolderCheckBox) holderParent;
            // The string concatenation turns a null title into the text "null" instead of leaving
            // the view empty.
            holder.txtAddOnsItem.setText("" + mListItems.get(position).getTitle());
            // A price of zero or less leaves the price text blank.
            if (mListItems.get(position).getPrice()>0)

            holder.txtPrice.setText(((MainActivity) mContext).restaurantData.getCurrency()+ CommonUtils.decimalFormatFromString(mListItems.get(position).getPrice() + ""));

            else
                holder.txtPrice.setText("");


            // Type 2 shows a checkbox and every other type shows a radio button; the hidden one is
            // still kept in the same checked state.
            if (mListItems.get(position).getSelectedType() == 2) {
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.GONE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
            }
            // Both controls are set on every bind because holders are recycled between rows.
            if (mListItems.get(position).isSelected()) {
                holder.checkbox.setChecked(true);
                holder.radio.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
                holder.radio.setChecked(false);
            }

            holder.itemView.setOnClickListener(view -> {

                if (mListItems.get(position).isSelected()) {

                    // a selected radio item cannot be deselected by tapping it again
                    if (mListItems.get(position).getSelectedType() == 2) {

                        mListItems.get(position).setSelected(false);
                        onAddonSelected.onClick(mListItems.get(position).getMenuAddOn(), mListItems.get(position).isSelected());
                    } else {
                        return;
                    }

                } else {
                    // Counts the selected rows whose group name equals the tapped row's, using
                    // equals, so the tapped row's group name must not be null. Example: for a type
                    // 2 option in a group with max 2 and two options already selected,
                    // selectedCount ends at 2 and the tap is refused.
                    int selectedCount = 0;
                    for (int i = 0; i < mListItems.size(); i++) {

                        if (mListItems.get(i).isSelected() && mListItems.get(position).getGroupName().equals(mListItems.get(i).getGroupName())) {
                            selectedCount = selectedCount + 1;
                            // For any type but 2, each selected option in the group is cleared,
                            // reported and redrawn, and the count is reset to 0. The tapped option
                            // is then selected unless its max is 0.
                            if (mListItems.get(position).getSelectedType() == 2) {


                            } else {

                                mListItems.get(i).setSelected(false);
                                onAddonSelected.onClick(mListItems.get(i).getMenuAddOn(), mListItems.get(i).isSelected());

                                notifyItemChanged(i);
                                selectedCount=0;
                            }

                        }
                    }


                    // Example: with max 3 and three options of the group selected, the toast names
                    // 3 and the tapped option stays unselected; with two selected, it is selected.
                    if (selectedCount == mListItems.get(position).getMax()) {
                        Toast.makeText(mContext, "Sorry you could not add more than " + selectedCount + " Addons!!", Toast.LENGTH_LONG).show();
                    } else {
                        mListItems.get(position).setSelected(true);
                        notifyItemChanged(position);
                    }
                }
                // The row is redrawn and its state reported whether or not the tap changed it, so
                // a refused selection is also reported, with false.
                notifyItemChanged(position);
                MyLog.Companion.log(mListItems.get(position).toString());
                onAddonSelected.onClick(mListItems.get(position).getMenuAddOn(), mListItems.get(position).isSelected());
            });


        }

    }

    /**
     * The minus icon marks an expanded group and the plus icon a collapsed one.
     */
    private void setExpandButton(ImageView button, boolean isExpanded) {
        button.setImageResource(isExpanded ? R.drawable.icon_minus_c : R.drawable.icon_pluse_small);
    }

    /**
     * Holds both a checkbox and a radio button, so the same layout serves both selection types.
     */
    private class HolderCheckBox extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkbox;
        AppCompatRadioButton radio;
        TextView txtAddOnsItem, txtPrice;

        public HolderCheckBox(View v) {
            super(v);

            txtAddOnsItem = v.findViewById(R.id.txtAddOnsItem);
            txtPrice = v.findViewById(R.id.txtPrice);
            checkbox = v.findViewById(R.id.checkbox);
            radio = v.findViewById(R.id.radio);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView mExpandIcon;

        public Holder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            mExpandIcon = v.findViewById(R.id.iv_expand);
        }
    }
}
