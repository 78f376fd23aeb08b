package com.lorsara.api.data.model.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a MultiLevelRecyclerView: its level (0 for top rows) and the rows shown under it when it
 * is expanded.
 */
public class RecyclerViewItem {

    private final int level;
    private boolean expanded = false;
    /**
     * Final and only appended to here, so rows are never replaced or removed.
     */
    private final List<RecyclerViewItem> children = new ArrayList<>();

    public RecyclerViewItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<RecyclerViewItem> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * Appends; adding the same list twice shows each child twice.
     */
    public void addChildren(List<RecyclerViewItem> children) {
        this.children.addAll(children);
    }
}
