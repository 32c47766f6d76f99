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
        MediaFormsRoutes.register(server);
        AssignmentsRoutes.register(server);
        ChatRoutes.register(server);
        DocumentsRoutes.register(server);
        Uploads.register(server);
        ProviderSignInRoutes.register(server);
        AttachmentsRoutes.register(server);
        StreamRoutes.register(server);
        ClassworkRoutes.register(server);
        StreamFilesRoutes.register(server);
        DocumentVideosRoutes.register(server);
        ClassSettingsRoutes.register(server);
        BehaviorRoutes.register(server);
        AthleticsRoutes.register(server);
        EventsRoutes.register(server);
        HomeRoutes.register(server);
        NewsRoutes.register(server);
        DiningRoutes.register(server);
        ClassInfoRoutes.register(server);
        NotificationCenterRoutes.register(server);
        LiveFeedRoutes.register(server);
        NotificationsRoutes.register(server);
        CombinedFeedRoutes.register(server);
        SupportRoutes.register(server);
    }
}
