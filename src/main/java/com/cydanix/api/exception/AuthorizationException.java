/*
 * Carries only a message. RxUtil.propagateExceptions creates it when a reply has status 401.
 */
package com.cydanix.api.exception;

/**
 * The service refused the user's credentials. Checked on purpose: rx's Exceptions.propagate then
 * wraps it, and subscribers find it as the cause of the error they get.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}
