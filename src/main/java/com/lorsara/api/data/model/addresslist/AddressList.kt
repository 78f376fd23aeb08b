/*
 * A concrete subclass keeps its element type in the superclass signature, so that type can be read
 * at runtime.
 */
package com.lorsara.api.data.model.addresslist

class AddressList : ArrayList<AddressListItem>()
