/*
 * A single process-wide settings object reached through get(). Every field is volatile, so a
 * change made on one thread is seen by request threads on their next read, without locks. The
 * defaults are production for both services, logging and debug off, and no domain prefix. Fields
 * change independently, so a reader may see one updated while another is not yet.
 */
package com.cydanix.api;

import com.google.common.base.Strings;

import org.jetbrains.annotations.Nullable;

/**
 * Settings that every request reads when it builds its URL: which environment of the services it
 * talks to and the domain prefix of the wiki hosts. The dev screens change them at runtime.
 */
public final class WikiaApi {

    private static final WikiaApi INSTANCE = new WikiaApi();

    private volatile boolean serviceProductionMode = true;
    private volatile boolean pushServiceProductionMode = true;
    private volatile boolean logEnable = false;
    private volatile boolean debugMode = false;
    @Nullable
    private volatile String domainPrefix;

    private WikiaApi() {
    }

    public static WikiaApi get() {
        return INSTANCE;
    }

    public boolean isServiceInProductionMode() {
        return serviceProductionMode;
    }

    public void setServiceProductionMode(boolean isProductionMode) {
        this.serviceProductionMode = isProductionMode;
    }

    /**
     * Apart from the service mode, so push registration can stay on one environment while the
     * other services are switched.
     */
    public boolean isPushServiceInProductionMode() {
        return pushServiceProductionMode;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean hasDomainPrefix() {
        // Null and "" both count as no prefix, but a string of spaces counts as one.
        return !Strings.isNullOrEmpty(domainPrefix);
    }

    @Nullable
    public String getDomainPrefix() {
        return domainPrefix;
    }

    /**
     * An empty prefix clears it; a prefix starting with "dev-" names a devbox.
     */
    public void setDomainPrefix(@Nullable String prefix) {
        // Stored as given, with no trimming or checking.
        this.domainPrefix = prefix;
    }
}
