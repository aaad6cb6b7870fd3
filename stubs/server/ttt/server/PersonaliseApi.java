package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class PersonaliseApi {
    static void register(ReplacementServer s) {
    }
}
