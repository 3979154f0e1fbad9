package vm.gameanswers.helpers;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Default uncaught-exception handler: reports the throwable, then hands it on to the handler that
 * was in place before, so the app still ends as it would.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(Context context) {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(throwable);
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, throwable);
    }
}
