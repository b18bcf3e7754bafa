/*
 * Lets a screen report a fixed name; SplashActivity, for example, returns "SplashActivity".
 */
package com.cydanix.tracker;

/**
 * A screen that names itself for tracking, so events fired from its fragments carry the screen as
 * their context.
 */
public interface TrackableComponent {

    String getTrackingName();
}
