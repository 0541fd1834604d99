// Stand-in for Firebase: the options an app is started with.
package com.google.firebase;

public class FirebaseOptions {
    public String apiKey;
    public String applicationId;
    public String databaseUrl;
    public String storageBucket;

    public static class Builder {
        private final FirebaseOptions options = new FirebaseOptions();

        public Builder setApiKey(String apiKey) {
            options.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            options.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            options.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            options.storageBucket = storageBucket;
            return this;
        }

        public FirebaseOptions build() {
            // Unlike the library, an unset application ID passes, and each call returns the one
            // shared object, which later setters still change.
            return options;
        }
    }
}
