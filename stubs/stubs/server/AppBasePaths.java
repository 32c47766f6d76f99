/*
 * Part of the stand-in for the app's backend (see StubServer): the base paths that the app's
 * base-URL settings may carry. The app's locale client adds the app's language (locale=<code>) to
 * GET calls whose URL names one of its known apps, so a base URL such as
 * http://127.0.0.1:PORT/edurooms/ makes those calls carry it; the server serves every path under
 * such a base path as it serves it without (the locale parameter is read by nobody and logged).
 */
package stubs.server;

import java.util.Arrays;
import java.util.Set;

final class AppBasePaths {
    private AppBasePaths() {
    }

    /** The app names that the app's locale client knows (a first path segment of one is dropped). */
    static final Set<String> APP_NAMES = Set.of("edurooms", "thrillshare", "appsync-api");

    /** The path's segments without a leading app base path. */
    static String[] withoutAppBase(String[] segments) {
        if (segments.length > 0 && APP_NAMES.contains(segments[0])) {
            return Arrays.copyOfRange(segments, 1, segments.length);
        }
        return segments;
    }
}
