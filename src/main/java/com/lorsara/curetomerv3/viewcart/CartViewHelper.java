/*
 * Pairs an int view type with a CartSaveTemp and an expanded flag that starts false. All three can
 * be changed through setters, which do no checks.
 */
package com.lorsara.curetomerv3.viewcart;

import com.lorsara.curetomerv3.CartSaveTemp;

public class CartViewHelper {
    int viewType;
    boolean isExpanded = false;
    CartSaveTemp cartSaveTemp;

    public CartViewHelper(int viewType, CartSaveTemp cartSaveTemp) {
        this.viewType = viewType;
        this.cartSaveTemp = cartSaveTemp;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CartSaveTemp getCartSaveTemp() {
        return cartSaveTemp;
    }

    public void setCartSaveTemp(CartSaveTemp cartSaveTemp) {
        this.cartSaveTemp = cartSaveTemp;
    }
}
