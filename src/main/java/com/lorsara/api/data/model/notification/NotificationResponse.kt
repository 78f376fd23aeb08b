/*
 * Subclassing ArrayList lets Gson parse a top-level array of notifications.
 */
package com.lorsara.api.data.model.notification

class NotificationResponse : ArrayList<NotificationResponseItem>()
