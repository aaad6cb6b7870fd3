package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class HomeApi {
    static void register(ReplacementServer s) {
    }
}
