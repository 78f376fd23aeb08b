// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): this host has no
// messaging service, so getToken() returns a Task that has already failed, as on a device without one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IllegalStateException("No messaging service on this device"));
    }
}
