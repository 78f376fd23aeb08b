/*
 * Carries one menu item's data from the menu pick to the cart line. The constructor sets every
 * field once. Only quantity and note have setters, so they are the only values that can change
 * afterwards.
 */
package com.lorsara.curetomerv3.helper;

import com.lorsara.api.data.model.menu.MenuAddon;

import java.util.List;

/**
 * The menu item being added to the cart: picked on the menu, completed on the add-ons screen
 * (quantity and note), then kept in the cart line.
 */
public class AddOnDataClass {

    private int position;
    private String itemName;
    private String description;
    /**
     * Read back through isImage() rather than a get-prefixed getter.
     */
    private boolean isImage;
    private String imagePath;
    private List<MenuAddon> menuAddonList;
    private int quantity;
    private double unitPrice;
    private int menuItemId;
    private int categoryId;
    private int subCategoryId;
    private String note;

    /**
     * Stores each argument as given, with no checks. Null strings or a null add-on list stay null,
     * and the list is kept by reference, not copied.
     */
    public AddOnDataClass(int position, String itemName, String description, double basePrice, boolean isImage,
                          String imagePath, List<MenuAddon> menuAddonList, int quantity, double unitPrice,
                          int menuItemId, int categoryId, int subCategoryId, String note) {
        this.position = position;
        this.itemName = itemName;
        this.description = description;
        this.isImage = isImage;
        this.imagePath = imagePath;
        this.menuAddonList = menuAddonList;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.menuItemId = menuItemId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.note = note;
    }

    /**
     * The row of the menu list the item was picked from.
     */
    public int getPosition() {
        return position;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isImage() {
        return isImage;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Hands out the held list itself, so changes made through it change this item's add-ons.
     */
    public List<MenuAddon> getMenuAddonList() {
        return menuAddonList;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Accepts any int, zero and negative values included; nothing here bounds the count.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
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

    public String getNote() {
        return note;
    }

    /**
     * Replaces the note given at construction; null is stored as it is.
     */
    public void setNote(String note) {
        this.note = note;
    }
}
