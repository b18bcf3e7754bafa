/*
 * Keeps the one location of the random tab's cache directory, inside the app's cache dir. It also
 * deletes the files there off the main thread, so every writer and the remover agree on the same
 * place.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.util.Log;

import bolts.Task;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The random tab keeps its last random articles, one file per wiki, so the tab shows them again
 * until new ones are asked for. Those files go when the wiki changes or the data is cleared.
 */
public final class RemoveRandomCaches {

    private static final String TAG = RemoveRandomCaches.class.getSimpleName();
    private static final String CACHE_DIRECTORY = "random";

    private RemoveRandomCaches() {
    }

    /**
     * Where the random tab keeps its files.
     */
    public static File getCacheDirectory(Context context) {
        // Only builds the path; the directory is not created here but by the code that writes into
        // it.
        return new File(context.getCacheDir(), CACHE_DIRECTORY);
    }

    /**
     * Deletes every kept random list on a background thread.
     */
    public static void removeCacheInBackground(Context context) {
        final File directory = getCacheDirectory(context);
        // Bolts runs the callable on its background pool; the task's result is not kept, so
        // callers cannot wait for it.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // listFiles gives null when the directory does not exist yet or cannot be read,
                // which means nothing to delete.
                final File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only the entries directly inside the directory are deleted; the
                        // directory itself stays.
                        if (!file.delete()) {
                            Log.w(TAG, "Cannot delete " + file);
                        }
                    }
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
