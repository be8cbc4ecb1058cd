// Stand-in for the Firebase SDK class FirebaseApp: no Firebase here, initializeApp does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        // Always this one instance, while Firebase may give null without options.
        return INSTANCE;
    }
}
