package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class MarketApi {
    static void register(ReplacementServer s) {
    }
}
