/*
 * Checked exception that carries only the message given by the thrower, with no extra fields and
 * no cause.
 */
package com.cydanix.commons.exception;

/**
 * The server answered, but with an error instead of the expected data; tasks fail with it so
 * callers can tell a server error from a failed connection.
 */
public class ServerResponseException extends Exception {

    public ServerResponseException(String message) {
        super(message);
    }
}
