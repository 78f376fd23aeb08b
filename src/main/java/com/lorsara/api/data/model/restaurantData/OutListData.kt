/*
 * Gives a list of OutListDataItem its own named type, adding no members to ArrayList.
 */
package com.lorsara.api.data.model.restaurantData

class OutListData : ArrayList<OutListDataItem>()
