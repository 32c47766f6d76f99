/*
 * Part of the stand-in for the app's backend (see StubServer): the list of path groups it serves.
 */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void registerAll(StubServer server) {
        AuthRoutes.register(server);
        MainRoutes.register(server);
        FormsRoutes.register(server);
        AssignmentsRoutes.register(server);
        ChatRoutes.register(server);
        DocumentsRoutes.register(server);
        Uploads.register(server);
        I7eRoutes.register(server);
        I8aRoutes.register(server);
        I8cRoutes.register(server);
        I8vRoutes.register(server);
        I8wRoutes.register(server);
        I8mRoutes.register(server);
    }
}
