/*
 * Has two forms: one with only a message, and one that keeps the underlying cause so its stack
 * trace is not lost.
 */
package com.cydanix.api.exception;

/**
 * Thrown when a reply body cannot be read into the expected response. Checked and apart from
 * IOException, so callers tell a broken body from a failed connection.
 */
public class ParseResponseException extends Exception {

    public ParseResponseException(String message) {
        super(message);
    }

    public ParseResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
