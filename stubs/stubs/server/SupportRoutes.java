/*
 * Part of the stand-in for the app's backend (see StubServer): the app maker's pages that Settings opens
 * (support.example, which the launcher's web engine routes here): the help center in a language, the privacy policy.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;

import stubs.server.StubServer.Reply;

final class SupportRoutes {
    private SupportRoutes() {
    }

    static void register(StubServer server) {
        server.open("GET", "/kb/{language}", req -> page("Help center", "Answers to common questions about the app (" + req.param("language") + ")."));
        server.open("GET", "/privacy-policy", req -> page("Privacy policy", "What the app keeps about you and why."));
    }

    private static Reply page(String title, String text) {
        return Reply.bytes(("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
            + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
