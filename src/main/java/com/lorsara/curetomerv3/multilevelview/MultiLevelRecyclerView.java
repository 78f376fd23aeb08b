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
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        List<RecyclerViewItem> list = adapter.getRecyclerViewItemList();
        RecyclerViewItem item = list.get(position);
        if (item.isExpanded()) {
            // every following row of a deeper level belongs to this one
            int end = position + 1;
            while (end < list.size() && list.get(end).getLevel() > item.getLevel()) {
                list.get(end).setExpanded(false);
                end++;
            }
            list.subList(position + 1, end).clear();
            item.setExpanded(false);
            adapter.notifyItemRangeRemoved(position + 1, end - position - 1);
        } else {
            list.addAll(position + 1, item.getChildren());
            item.setExpanded(true);
            adapter.notifyItemRangeInserted(position + 1, item.getChildren().size());
        }
        // redraws the row's expand icon
        adapter.notifyItemChanged(position);
    }
}
