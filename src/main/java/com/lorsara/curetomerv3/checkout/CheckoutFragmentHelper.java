/*
 * Bundles a view-type code with tip data and a cart entry in package-private fields.
 */
package com.lorsara.curetomerv3.checkout;

import com.lorsara.api.data.model.tip.TipResponse;
import com.lorsara.curetomerv3.CartSaveTemp;

public class CheckoutFragmentHelper {
    int viewType;
    TipResponse tipResponse;
    CartSaveTemp cartSaveTemp;
}
