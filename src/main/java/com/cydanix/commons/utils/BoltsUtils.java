/*
 * Static helpers for Bolts Task objects: rethrowing a faulted task's error, testing fault and
 * completion states, and logging errors to CrashlyticsLogger, plus a fragment state check. Every
 * task check treats a null task as neither faulted nor finished. TaskErrorLogger wraps
 * logTaskError as a Continuation so it can be chained after a task.
 */
package com.cydanix.commons.utils;

import android.support.v4.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.commons.exception.ServerResponseException;
import com.cydanix.tracker.logger.CrashlyticsLogger;

public final class BoltsUtils {

    private BoltsUtils() {
    }

    /**
     * Throws the task's own error unchanged, checked exceptions included, via sneakyThrow; a null
     * or non-faulted task does nothing.
     */
    public static void rethrowExceptionIfFaulted(Task task) {
        try {
            if (task != null && task.isFaulted()) {
                throw task.getError();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public static boolean hasServerError(Task task) {
        // True only for a faulted task whose error is a ServerResponseException or a subclass of
        // it.
        return task != null && task.isFaulted() && task.getError() instanceof ServerResponseException;
    }

    public static boolean isFinished(Task<?> task) {
        // A completed task with a null result, such as any successful Task<Void>, returns false,
        // as does a cancelled task, whose result is null.
        return task != null && !task.isFaulted() && task.isCompleted() && task.getResult() != null;
    }

    public static void checkFragment(Fragment fragment) {
        // The fragment must be added, not being removed and not detached; a null fragment fails
        // with a NullPointerException here.
        final boolean isFragmentValid = fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached();
        if (!isFragmentValid) {
            final String message = String.format("Fragment %s has to be added.", fragment.toString());
            throw new IllegalStateException(message);
        }
    }

    public static void logTaskError(Task<Void> task) {
        if (task != null && task.isFaulted()) {
            final Exception taskError = task.getError();
            CrashlyticsLogger.log("TaskError", "Task threw an Exception:\n" + taskError.toString(), taskError);
        }
    }

    // rethrows the given throwable as is, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so no check happens at run time; the
        // RuntimeException return type only lets callers write throw sneakyThrow(ex), and nothing
        // is ever returned.
        throw (T) throwable;
    }

    /**
     * Continuation that logs the error of a faulted task
     */
    public static class TaskErrorLogger implements Continuation<Void, Void> {

        @Override
        public Void then(Task<Void> task) {
            // Logs only when the task faulted; returning null lets a continuation chain proceed
            // either way.
            BoltsUtils.logTaskError(task);
            return null;
        }
    }
}
