// Stands in for the app's backend (which cannot be had): one area of the server replacement.
package server;

/**
 * An area of the server replacement. AppServer.start finds every class of package server that
 * implements this (with a no-argument constructor) and lets it register its paths.
 */
public interface Api {
    void register(AppServer s);
}
