/*
 * Sends each debug message to every planted Tree and formats it with String.format only when
 * arguments are given. The static tree list is shared and guarded by its own lock, so plant and d
 * may be called from any thread.
 */
package com.solranex.businesslisting.utils.Logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The app's small logger: planted trees receive each message. */
public final class Timber {
    private static final List<Tree> TREES = new ArrayList<>();

    private Timber() {
    }

    public static void plant(Tree tree) {
        synchronized (TREES) {
            TREES.add(tree);
        }
    }

    public static void d(String message, Object... args) {
        // A message with no args is passed on unchanged, so a percent sign in it is not read as a
        // format code.
        String text = args.length == 0 || message == null ? message : String.format(message, args);
        synchronized (TREES) {
            for (Tree tree : TREES) {
                tree.log(Log.DEBUG, text);
            }
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String message);
    }

    /** Writes to logcat under the calling class's name. */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String message) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is this method and frame 1 is Timber.d, so frame 2 is the code that logged;
            // the tag keeps only its simple class name.
            String tag = stack.length > 2 ? stack[2].getClassName() : "Timber";
            Log.println(priority, tag.substring(tag.lastIndexOf('.') + 1), String.valueOf(message));
        }
    }
}
