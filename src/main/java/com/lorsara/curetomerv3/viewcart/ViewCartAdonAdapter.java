/*
 * Shows a list of add-on names, one TextView row per string, in list order. Rows are created from
 * a single layout, and each bind copies the string at that position into the row's text. The list
 * is kept by reference and must be non-null, since getItemCount reads its size directly.
 */
package com.lorsara.curetomerv3.viewcart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.curetomerv3.R;

import java.util.List;

public class ViewCartAdonAdapter extends RecyclerView.Adapter<ViewCartAdonAdapter.ViewHolderAddon> {

    List<String> addonsList;

    ViewCartAdonAdapter(List<String> addonsList){
        this.addonsList = addonsList;
    }

    @NonNull
    @Override
    public ViewHolderAddon onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_addons,parent,false);
        return new ViewHolderAddon(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAddon holder, int position) {
        // A null entry is passed to setText as is. An empty list produces no rows.
        holder.txtAddOnsItem.setText(addonsList.get(position));
    }

    @Override
    public int getItemCount() {
        return addonsList.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter. It only caches the text view lookup
     * made once per created view.
     */
    public static class ViewHolderAddon extends RecyclerView.ViewHolder {
        TextView txtAddOnsItem;
        public ViewHolderAddon(@NonNull View itemView) {
            super(itemView);
            txtAddOnsItem = itemView.findViewById(R.id.txtAddOnsItem);

        }
    }
}
