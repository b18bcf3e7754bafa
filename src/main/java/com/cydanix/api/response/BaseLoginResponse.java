/*
 * Carries the error entries that a log-in or connect reply may put in its body, next to the status
 * code from BaseResponse.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.AuthSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply of the log-in and account-connect services: a 2xx reply may still carry errors in its
 * body, so callers check both isSuccess and hasErrors.
 */
public class BaseLoginResponse extends BaseResponse {

    private List<AuthSession.Error> errors;

    /**
     * Never null: a body without errors gives an empty list.
     */
    public List<AuthSession.Error> getErrors() {
        return errors != null ? errors : new ArrayList<AuthSession.Error>();
    }

    public boolean hasErrors() {
        // Returns false both when the errors list is missing and when it is empty, which matches
        // what getErrors would then return.
        return errors != null && !errors.isEmpty();
    }
}
