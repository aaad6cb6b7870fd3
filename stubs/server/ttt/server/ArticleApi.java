package ttt.server;

/**
 * Replacement server: the paths of this area (see ReplacementServer).
 */
class ArticleApi {
    static void register(ReplacementServer s) {
    }
}
