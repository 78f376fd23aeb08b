/*
 * Holds one cart entry's add-on items beside an AddOnDataClass, plus a credit amount; the
 * no-argument constructor leaves both references null.
 */
package com.lorsara.curetomerv3;

import com.lorsara.api.data.model.cart.MenuAddonItem;
import com.lorsara.curetomerv3.helper.AddOnDataClass;

import java.util.List;

public class CartSaveTemp {

    public List<MenuAddonItem> addOnDataClassList;
    public AddOnDataClass addOnDataClass;
    /**
     * The default is negative zero, and -0.0 == 0.0 is true in Java, so comparisons with zero
     * treat it as zero.
     */
    public double credit = -0.0;

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public CartSaveTemp() {
    }

    public CartSaveTemp(List<MenuAddonItem> addOnDataClassList, AddOnDataClass addOnDataClass) {
        this.addOnDataClassList = addOnDataClassList;
        this.addOnDataClass = addOnDataClass;
    }
}
