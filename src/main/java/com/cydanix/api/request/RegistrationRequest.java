/*
 * Sends the sign-up data as one form POST to the user registration service's /users path and reads
 * the reply as an AuthSession, which is also the result. The seven values are stored in final
 * fields at construction and read only when the body is built, so a request object always sends
 * the same data.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Registers a new account with email and password and answers with its session. The service may
 * answer 429 with a proof-of-work challenge; the same request is then sent again with the proof in
 * the X-Proof-Of-Work header.
 */
public class RegistrationRequest extends SimpleGsonRequest<RegistrationRequest, AuthSession> {

    private final String email;
    private final String username;
    private final String password;
    /**
     * Sent exactly as given; the format is not checked on this side.
     */
    private final String birthdate;
    private final boolean marketingAllowed;
    private final String langCode;
    /**
     * Goes in the form body, not in the URL.
     */
    private final String wikiId;

    /**
     * @param birthdate formatted as the registration service takes it, e.g. "1990-12-31"
     * @param langCode the device's language, e.g. "en"
     * @param wikiId the wiki the user registers from
     */
    public RegistrationRequest(String email, String username, String password, String birthdate,
                               boolean marketingAllowed, String langCode, String wikiId) {
        super(HttpMethod.POST);
        this.email = email;
        this.username = username;
        this.password = password;
        this.birthdate = birthdate;
        this.marketingAllowed = marketingAllowed;
        this.langCode = langCode;
        this.wikiId = wikiId;
    }

    @Override
    protected RegistrationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.USER_REGISTRATION, "/users").build();
    }

    /**
     * All seven values go into one url-encoded form body; e.g. marketingAllowed false with
     * langCode "en" gives marketingAllowed=0 and langCode=en among the fields.
     */
    @Override
    protected RequestBody createRequestBody() {
        // Marketing consent goes as "1" or "0", as in the social registrations.
        return new FormBody.Builder()
                .add("email", email)
                .add("username", username)
                .add("password", password)
                .add("birthdate", birthdate)
                .add("marketingAllowed", marketingAllowed ? "1" : "0")
                .add("langCode", langCode)
                .add("wikiId", wikiId)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
