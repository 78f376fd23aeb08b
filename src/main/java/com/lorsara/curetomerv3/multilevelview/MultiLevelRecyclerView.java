package com.lorsara.curetomerv3.multilevelview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.menu.RecyclerViewItem;

import java.util.List;

/**
 * A RecyclerView whose rows (from a MultiLevelAdapter) open and close in place: expanding a row
 * shows its children right below it, collapsing hides them and everything opened under them.
 */
public class MultiLevelRecyclerView extends RecyclerView {

    public MultiLevelRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MultiLevelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expands the row at position when it is collapsed, collapses it otherwise.
     */
    public void toggleItemsGroup(int position) {
        // Throws ClassCastException for any adapter that is not a MultiLevelAdapter.
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        List<RecyclerViewItem> list = adapter.getRecyclerViewItemList();
        RecyclerViewItem item = list.get(position);
        if (item.isExpanded()) {
            // Counts every open row underneath, grandchildren included, so one range removes them
            // all.
            int shown = collapse(item);
            list.subList(position + 1, position + 1 + shown).clear();
            adapter.notifyItemRangeRemoved(position + 1, shown);
        } else {
            // Only direct children are inserted. Children closed by an earlier collapse come back
            // closed.
            list.addAll(position + 1, item.getChildren());
            item.setExpanded(true);
            adapter.notifyItemRangeInserted(position + 1, item.getChildren().size());
        }
        // binds this row (its expand icon) and the moved rows below it again, with their new positions
        adapter.notifyItemRangeChanged(position, list.size() - position);
    }

    /**
     * Closes item and, in turn, its open children; returns how many rows it showed below it.
     */
    private int collapse(RecyclerViewItem item) {
        int shown = 0;
        if (item.isExpanded()) {
            for (RecyclerViewItem child : item.getChildren()) {
                // For example, two children with the first one open over 3 rows gives (1 + 3) + (1
                // + 0) = 5.
                shown += 1 + collapse(child);
            }
        }
        item.setExpanded(false);
        return shown;
    }
}
