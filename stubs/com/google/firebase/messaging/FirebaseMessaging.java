// Stand-in for Firebase's FirebaseMessaging (not served here): the auto-init setting has nothing to start.
package com.google.firebase.messaging;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** Sets auto-init. */
    public void a(boolean enabled) {
    }
}
