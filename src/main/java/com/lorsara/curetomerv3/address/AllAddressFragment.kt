/*
 * Fragment that extends BaseFragment and adds no members of its own.
 */
package com.lorsara.curetomerv3.address

import com.lorsara.curetomerv3.helper.BaseFragment

class AllAddressFragment : BaseFragment() {
}
