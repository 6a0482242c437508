/*
 * Mutable holder for the install referrer string that ReferrerStateListener fills in.
 */
package app.web;

public final class InstallReferrer {
    public String referrer;
}
