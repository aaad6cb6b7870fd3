package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class WalletApi {
    static void register(ReplacementServer s) {
    }
}
