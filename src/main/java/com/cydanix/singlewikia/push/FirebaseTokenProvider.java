package com.cydanix.singlewikia.push;

import com.google.firebase.iid.FirebaseInstanceId;

import org.jetbrains.annotations.Nullable;

public class FirebaseTokenProvider implements TokenProvider {

    @Nullable
    @Override
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
