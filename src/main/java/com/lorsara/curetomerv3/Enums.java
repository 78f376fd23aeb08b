/*
 * Groups a package-private enum naming two discount kinds, Flat and FreeItem.
 */
package com.lorsara.curetomerv3;

public class Enums {

    enum DiscountType {
        Flat, FreeItem
    }

}
