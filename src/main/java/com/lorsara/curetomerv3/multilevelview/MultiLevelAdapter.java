package com.lorsara.curetomerv3.multilevelview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.menu.RecyclerViewItem;

import java.util.List;

/**
 * Base adapter of a MultiLevelRecyclerView. The list handed in is the one shown: expanding a row
 * inserts its children right after it, collapsing removes them again. The view type is the row's
 * level, and a tap on a row that has children expands or collapses it.
 */
public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecyclerViewItem> recyclerViewItemList;
    private MultiLevelRecyclerView multiLevelRecyclerView;

    @SuppressWarnings("unchecked")
    public MultiLevelAdapter(List recyclerViewItems) {
        // Kept, not copied. MultiLevelRecyclerView inserts and removes rows in this same list, so
        // it must be mutable.
        this.recyclerViewItemList = recyclerViewItems;
    }

    public List<RecyclerViewItem> getRecyclerViewItemList() {
        return recyclerViewItemList;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Subclasses create their holders per level from this value.
        return recyclerViewItemList.get(position).getLevel();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // On a plain RecyclerView this stays null and rows do not toggle.
        if (recyclerView instanceof MultiLevelRecyclerView) {
            multiLevelRecyclerView = (MultiLevelRecyclerView) recyclerView;
        }
    }

    /**
     * Binds through the subclass, then makes a row with children toggle on a tap (this replaces a
     * click listener the subclass set on such a row).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With payloads, this calls the subclass's two-argument onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
        if (multiLevelRecyclerView != null && recyclerViewItemList.get(position).hasChildren()) {
            holder.itemView.setOnClickListener(view -> {
                // Read at tap time because rows shift when groups above them open or close. It is
                // NO_POSITION while the row is being removed.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    multiLevelRecyclerView.toggleItemsGroup(adapterPosition);
                }
            });
        }
    }
}
