// Stand-in for Firebase Storage: a storage operation's task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public abstract class StorageTask<TResult> extends Task<TResult> {
    void succeed(TResult result) {
        setResult(result);
    }

    void fail(Exception e) {
        setException(e);
    }
}
