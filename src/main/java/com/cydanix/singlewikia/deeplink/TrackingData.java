/*
 * A plain mutable holder: each of its four values has a setter and a getter, with no checks and no
 * derived state.
 */
package com.cydanix.singlewikia.deeplink;

/**
 * What DeepLinkParser learned about the page a link opens, for DeepLinkLoadActivity to track
 * once the link is resolved. Nothing is tracked unless the parser asks for it.
 */
public class TrackingData {

    /**
     * Java defaults hold until a setter runs: false here, null for the domain and title, and 0 for
     * the namespace, so a fresh instance asks for no tracking.
     */
    private boolean shouldTrack;
    private String domain;
    private String pageTitle;
    private int namespace;

    public boolean shouldTrack() {
        return shouldTrack;
    }

    public void setShouldTrack(boolean shouldTrack) {
        this.shouldTrack = shouldTrack;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }
}
