package apiserver;

/**
 * One family of endpoints (one API interface or legacy client of the app), registered in
 * ApiServer. Handlers keep no state of their own: they read and change the store of the call.
 */
public interface Api {
    void register(Router router);
}
