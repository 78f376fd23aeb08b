/*
 * Integer view-type codes for a checkout list, numbered 1 to 11 with no repeats, so an adapter can
 * tell each row kind apart by its value.
 */
package com.lorsara.curetomerv3.checkout;

public class CheckoutAdapterViewType {

    public static int Header = 1;
    public static int TIP = 2;

    public static int ITEMS = 3;
    public static int SUBTOTAL = 4;
    public static int DISCOUNT = 5;
    public static int DELIVERY_CHARGES = 6;
    public static int TAX_DETAILS = 7;
    public static int TOTAL_PAY = 8;

    public static int FEE_DETAILS = 9;
    public static int SELECT_PAYMENT_OPTIONS = 10;
    public static int Apply_Coupon = 11;
}
