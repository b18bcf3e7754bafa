/*
 * Only serialized; there is no getter.
 */
package com.cydanix.api.model;

/**
 * A push token wrapped so that Gson writes it as {"token": "..."}.
 */
public class Token {

    private final String token;

    public Token(String token) {
        this.token = token;
    }
}
