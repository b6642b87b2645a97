// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** Answers one path. Handlers run one at a time (the server holds the store's lock). */
public interface Route {
    Reply handle(Req req);
}
