/*
 * Declares getSubtitleResId abstract again, so every concrete social sign-up form must supply its
 * own subtitle.
 */
package com.cydanix.library.ui;

/**
 * Base of the sign-up forms that create an account from a social network's data (Facebook,
 * Google): the network supplies the e-mail address, name and credential, so the form asks only for
 * what is missing, under a line that tells where the data comes from.
 */
public abstract class SocialLoginFragment extends LoginFragment {

    @Override
    protected abstract int getSubtitleResId();
}
