package com.lorsara.api.data.model.menu;

import com.lorsara.api.data.model.cart.MenuAddonItem;

/**
 * An add-ons row: a group header (level 0, title = group name, with min and max choices) or one
 * option of the group (level 1). selectedType 2 means several options may be picked.
 */
public class AddOnWrapper extends RecyclerViewItem {

    private String title;
    private int min;
    private int max;
    private int selectedType;
    private boolean isSelected;
    private int id;
    private double price;
    private String groupName;

    /**
     * Header row: min, max, selectedType, id and price stay 0, and it starts unselected.
     */
    public AddOnWrapper(int level, String groupName) {
        super(level);
        this.title = groupName;
        this.groupName = groupName;
    }

    /**
     * Option row. The row's title is the option name; groupName ties it to its header.
     */
    public AddOnWrapper(int level, String name, int min, int max, int selectedType, boolean isSelected, int id,
                        double price, String groupName) {
        super(level);
        this.title = name;
        this.min = min;
        this.max = max;
        this.selectedType = selectedType;
        this.isSelected = isSelected;
        this.id = id;
        this.price = price;
        this.groupName = groupName;
    }

    public String getTitle() {
        return title;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public double getPrice() {
        return price;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * The option as the cart keeps it, with its current selection.
     */
    public MenuAddonItem getMenuAddOn() {
        // A new object on every call, so changes to it do not reach this row.
        return new MenuAddonItem(groupName, id, isSelected, title, price);
    }

    @Override
    public String toString() {
        // A header prints with id 0, price 0 and no selection.
        return getMenuAddOn().toString();
    }
}
