/*
 * A write-only request body. Values go in through the constructor and setLangCode and come out
 * only when Gson serializes the fields under their own names.
 */
package com.cydanix.api.model;

/**
 * Body of a registration with a Facebook account, serialized by Gson.
 */
public class FbUser {

    private final String username;
    private final String password;
    private final String email;
    private final String birthdate;
    private final String fbAccessToken;
    /**
     * "1" or "0", as the registration service takes it.
     */
    private final String marketingAllowed;
    /**
     * The only non-final field; it stays null unless setLangCode is called, and with Gson's
     * default settings a null field is left out of the JSON.
     */
    private String langCode;

    public FbUser(String username, String password, String email, String birthdate, String fbAccessToken,
                  boolean marketingAllowed) {
        this.username = username;
        this.password = password;
        this.email = email;
        this.birthdate = birthdate;
        this.fbAccessToken = fbAccessToken;
        // true is stored as "1" and false as "0".
        this.marketingAllowed = marketingAllowed ? "1" : "0";
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
