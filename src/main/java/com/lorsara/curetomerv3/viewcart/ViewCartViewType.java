/*
 * Integer codes from 1 to 8, one for each kind of cart section. The values are distinct and none
 * is 0.
 */
package com.lorsara.curetomerv3.viewcart;

public class ViewCartViewType {
    public static final int Header = 1;
    public static final int MenuItems = 2;
    public static final int ApplyCredit = 3;
    public static final int ApplyCoupon = 4;
    public static final int AddNote = 5;
    public static final int PickupDelivery = 6;
    public static final int SelectAddress = 7;
    public static final int LoginView = 8;
}
