package app.attachments

import assignmentsdata.AssignmentsGraph
import preferences.SharedPreferencesManager

/** How AppDependencies builds the attachments client. */
object AttachmentsGraph {

    /**
     * The attachments API on the base URL stored under "attachments_url" (else "api_url", else
     * "auth_url"). Every call carries the stored access token ("auth_jwt"), read per call.
     */
    @JvmStatic
    fun attachmentsApi(preferences: SharedPreferencesManager): AttachmentsApi =
        AssignmentsGraph.create(preferences, AttachmentsApi::class.java, "attachments_url", "api_url", "auth_url")
}
