/*
 * Login failure detail holding a description and the field it refers to. getField prefers the
 * field inside the nested Additional object when that object and its field are both non-null, and
 * otherwise returns the top-level field. The public constructor always sets additional to null, so
 * only instances not built through it can carry one.
 */
package com.cydanix.api.model;

public class LoginError {

    private final String description;
    private final String field;
    private final Additional additional;

    public LoginError(final String field, final String description) {
        this.field = field;
        this.description = description;
        additional = null;
    }

    public String getDescription() {
        return description;
    }

    public String getField() {
        return additional != null && additional.field != null ? additional.field : field;
    }

    private static class Additional {

        private String field;

        public Additional(final String field) {
            this.field = field;
        }
    }
}
