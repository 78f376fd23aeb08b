/*
 * Listener contract that reports a selected radio position with its PickupQuestions list, or asks
 * for a view to be hidden.
 */
package com.lorsara.api

import com.lorsara.api.data.model.distance.response.PickupQuestions

interface CardRadioButtonCallback {
    fun radioButtonClick(buttonPosition: Int, pickupQuestionsList: ArrayList<PickupQuestions>)
    fun hideView()
}
