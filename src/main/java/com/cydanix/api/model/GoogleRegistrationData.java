/*
 * Gson writes "idToken" next to a nested "user" object that holds the registration fields, with
 * every key taken from a field name.
 */
package com.cydanix.api.model;

/**
 * Body of a registration with a Google account, serialized by Gson: the Google id token and the
 * new user.
 */
public class GoogleRegistrationData {

    private final String idToken;
    private final RegistrationData user;

    public GoogleRegistrationData(String idToken, RegistrationData user) {
        this.idToken = idToken;
        this.user = user;
    }

    public static class RegistrationData {

        private final String birthdate;
        private final String username;
        private final String password;
        private final String email;
        private final String wikiId;
        private final String countryCode;
        /**
         * "1" or "0", as the registration service takes it.
         */
        private final String marketingAllowed;

        /**
         * marketingAllowed is stored as the string it is given, unlike FbUser, which converts a
         * boolean, so the caller must already pass "1" or "0".
         */
        public RegistrationData(String birthdate, String username, String password, String email,
                                String wikiId, String countryCode, String marketingAllowed) {
            this.birthdate = birthdate;
            this.username = username;
            this.password = password;
            this.email = email;
            this.wikiId = wikiId;
            this.countryCode = countryCode;
            this.marketingAllowed = marketingAllowed;
        }
    }
}
