// Stands in for the app's backend (which cannot be had): the handler of one path.
package server;

import com.google.gson.JsonObject;

/** Answers one path: returns the envelope, usually built by req.ok(...), or throws through req.fail(...). */
public interface Handler {
    JsonObject handle(Req req);
}
