/*
 * Stand-in for Google Analytics' StandardExceptionParser: describes an exception in one line.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public final class StandardExceptionParser {

    /**
     * Both arguments are ignored: the stub reports the throwable's own top frame, not a frame
     * chosen from the given packages.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        String where = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")" : "";
        return throwable.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
