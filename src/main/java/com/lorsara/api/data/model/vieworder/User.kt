package com.lorsara.api.data.model.vieworder

/**
 * An order's user has the profile answer's type and fields.
 */
typealias User = com.lorsara.api.data.model.profileupdate.GetUserProfileResponse
