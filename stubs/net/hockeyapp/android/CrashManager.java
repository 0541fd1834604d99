// Stand-in for HockeyApp crash reporting (CrashManager; b is the register call as the app calls
// it). There is no crash server: once registered, an uncaught exception's stack trace is written
// to a file under the app's files folder ("hockeyapp/<time>.stacktrace") before the previous
// handler runs.
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class CrashManager {
    private static boolean registered;

    private CrashManager() {
    }

    public static synchronized void b(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        final File folder = new File(context.getApplicationContext().getFilesDir(), "hockeyapp");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                folder.mkdirs();
                try (PrintWriter writer = new PrintWriter(new FileWriter(new File(folder, System.currentTimeMillis() + ".stacktrace")))) {
                    writer.println("Thread: " + thread.getName());
                    throwable.printStackTrace(writer);
                } catch (IOException ignored) {
                    // The report is lost; the crash itself still goes on to the previous handler.
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
