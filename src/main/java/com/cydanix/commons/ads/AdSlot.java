/*
 * Only the full-screen position exists; renaming the constant changes what the ad request sends.
 */
package com.cydanix.commons.ads;

/**
 * Ad positions; the constant's name is sent as the position parameter of an ad request.
 */
enum AdSlot {
    APP_FULLSCREEN
}
