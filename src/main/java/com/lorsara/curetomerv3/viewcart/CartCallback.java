package com.lorsara.curetomerv3.viewcart;

import com.lorsara.api.data.model.distance.response.PickupQuestions;

import java.util.ArrayList;

/**
 * Callbacks from the cart list rows back to the screen that hosts them.
 */
public interface CartCallback {
    void onDelete(int position);

    void navigateToApplyCoupon();

    void updateLocation();

    void refreshCart();

    void hideView();

    /**
     * Receives the chosen option's row position and its questions to show.
     */
    void radioButtonClick(int position, ArrayList<PickupQuestions> pickupQuestions);
    void edtTextClick(String answer);
}
