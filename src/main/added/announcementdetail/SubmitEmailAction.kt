package announcementdetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.core.AppDependencies
import com.branelor.attachments.ui.models.AttachmentUI
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The announcement detail's view model: [loadAnnouncement] finds the post in the selected class's
 * stream and hands its text to [announcement] and its files to [attachments]; [translatedText] a
 * translation of it.
 */
class SubmitEmailAction(application: Application) : AndroidViewModel(application) {
    val announcement = MutableLiveData<String>()
    val attachments = MutableLiveData<List<AttachmentUI>>()
    val translatedText = MutableLiveData<String>()

    /** [sourceId] (the class, "" or null for the selected one) holds the post [announcementId]. */
    suspend fun loadAnnouncement(announcementId: String, sourceId: String?) {
        val dependencies = (getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppDependencies
        val classId = sourceId?.takeIf { it.isNotEmpty() }
            ?: dependencies.sharedPreferencesManagerProvider.get().getString("last_selected_class", "")
        val post = try {
            dependencies.classStreamApi().getStream(classId).body()?.items.orEmpty().firstOrNull { it.id == announcementId }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        announcement.postValue(if (post == null) "" else "<b>" + post.title.orEmpty() + "</b><br>" + post.text.orEmpty())
        attachments.postValue(post?.attachmentsUi.orEmpty())
    }
}
