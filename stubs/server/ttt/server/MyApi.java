package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class MyApi {
    static void register(ReplacementServer s) {
    }
}
