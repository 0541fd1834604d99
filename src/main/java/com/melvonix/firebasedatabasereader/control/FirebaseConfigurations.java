/*
 * Builds a Firebase Storage root reference from a named, secondary FirebaseApp chosen by the
 * caller's package name. One specific package gets its own options and app name. Every other
 * package, and any exception thrown on that branch, falls through to the default options. Each
 * named app is created on the first call and reused on later ones.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class FirebaseConfigurations {
    public static final String COM_MELVONIX_SONEN = "com.melvonix.sonen";

    public static StorageReference getStorageReference(Context context) {
        try {
            // The package name is compared ignoring case; any exception inside this branch is
            // swallowed, and the default configuration below is used.
            if (context != null && context.getPackageName().equalsIgnoreCase("com.melvonix.sonen")) {
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setApiKey("YOUR_SONEN_API_KEY")
                        .setApplicationId("YOUR_SONEN_APPLICATION_ID")
                        .setDatabaseUrl("YOUR_SONEN_DATABASE_URL")
                        .setStorageBucket("YOUR_SONEN_STORAGE_BUCKET")
                        .build();

                FirebaseApp app;
                // initializeApp throws IllegalStateException when an app with this name already
                // exists, so repeat calls fetch the existing app instead.
                try {
                    app = FirebaseApp.initializeApp(context, options, "sonan-ebeba");
                } catch (IllegalStateException e) {
                    app = FirebaseApp.getInstance("sonan-ebeba");
                }
                final FirebaseStorage inst = FirebaseStorage.getInstance(app);
                StorageReference storageRef = inst.getReference();
                return storageRef;
            }
        } catch (Exception e) {
        }
        // Default configuration, reached by every context other than the matched package.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey("YOUR_API_KEY")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setDatabaseUrl("YOUR_DATABASE_URL")
                .setStorageBucket("YOUR_STORAGE_BUCKET")
                .build();

        FirebaseApp app;
        try {
            app = FirebaseApp.initializeApp(context, options, "madar-ads");
        } catch (IllegalStateException e) {
            app = FirebaseApp.getInstance("madar-ads");
        }
        final FirebaseStorage inst = FirebaseStorage.getInstance(app);
        StorageReference storageRef = inst.getReference();
        return storageRef;
    }
}
