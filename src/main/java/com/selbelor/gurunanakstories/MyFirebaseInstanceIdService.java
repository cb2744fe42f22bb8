/*
 * Receives instance-ID token refresh callbacks and takes no action on them.
 */
package com.selbelor.gurunanakstories;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
    }
}
