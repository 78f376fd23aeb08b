package com.lorsara.api.data.model.menu;

import java.util.List;

/**
 * A menu row: a category (level 0), a subcategory (level 1) or an orderable item (level 2). Only
 * items carry the prices, image and add-ons.
 */
public class MenuWrapper extends RecyclerViewItem {

    private String text;
    private String description;
    private boolean isImageAvailable;
    private double price;
    private String imageUrl;
    private List<MenuAddon> menuAddonList;
    private int id;
    private double basePrice;
    private int menuItemId;
    private int categoryId;
    private int subCategoryId;

    /**
     * Category and subcategory rows: only text and id are set, so prices stay 0 and the strings
     * and add-on list stay null.
     */
    public MenuWrapper(int level, String text, int id) {
        super(level);
        this.text = text;
        this.id = id;
    }

    /**
     * Item rows keep both price and basePrice, and the ids of their menu item, category and
     * subcategory.
     */
    public MenuWrapper(int level, String text, String description, boolean isImageAvailable, double price,
                       String imageUrl, List<MenuAddon> menuAddonList, int id, double basePrice, int menuItemId,
                       int categoryId, int subCategoryId, double unitPrice) {
        super(level);
        this.text = text;
        this.description = description;
        this.isImageAvailable = isImageAvailable;
        this.price = price;
        this.imageUrl = imageUrl;
        this.menuAddonList = menuAddonList;
        this.id = id;
        this.basePrice = basePrice;
        this.menuItemId = menuItemId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public boolean isImageAvailable() {
        return isImageAvailable;
    }

    public double getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Null on category and subcategory rows, whose constructor leaves it unset.
     */
    public List<MenuAddon> getMenuAddonList() {
        return menuAddonList;
    }

    public int getId() {
        return id;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }
}
