package app.diff

import app.media.BaseViewModel
import app.school.Section
import app.schools.model.School
import app.schools.ui.SchoolsViewModel
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.MutableStateFlow
import organization.SchoolsStore
import results.DataResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import school.SectionType

/** An entry of the sections menu's paged list: a section of the school or one of its forms. */
typealias FormV2Entity = Section

/** The sections menu's calls (base URL "forms_url"). */
interface SectionsMenuApi {
    /** One page of the school's menu: its sections, and its active forms as form entries. */
    @GET("api/v1/schools/{schoolId}/sections")
    suspend fun getSections(@Path("schoolId") schoolId: Long, @Query("page") page: Int): Response<SectionsPageDTO>

    @GET("api/v2/forms/{formId}")
    suspend fun getForm(@Path("formId") formId: String): Response<FormV2DTO>
}

class SectionsPageDTO(
    @SerializedName("data") val data: List<SectionDTO>? = null,
    @SerializedName("next_page") val nextPage: Int? = null,
)

class SectionDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("items") val items: List<SectionDTO>? = null,
)

class FormV2DTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("code") val code: String = "",
    @SerializedName("status") val status: String = "",
)

/** The menu's entries as loaded, the current one among them, and the current school. */
class SectionsMenuRepository(val api: () -> SectionsMenuApi, val store: SchoolsStore) {
    val loaded = LinkedHashMap<Long, Section>()
    val current = MutableStateFlow<Section?>(null)

    /** Each section chosen, once (the menu opens its screen). */
    val opened = kotlinx.coroutines.flow.MutableSharedFlow<Section>(extraBufferCapacity = 1)

    fun setCurrent(id: Long) {
        val section = loaded[id] ?: return
        current.value = section
        store.currentSection.value = section.type
        opened.tryEmit(section)
    }
}

/** The current section of the menu; an entry of id 0 while none is chosen. */
class GetCurrentSectionUseCase(val repository: SectionsMenuRepository) {
    suspend fun getCurrentSection(): Section =
        repository.current.value ?: Section(0, "", "", emptyList(), "", SectionType.UNKNOWN, 0)
}

/** One page of entries and where the next page starts; [isLastPage] when none follows. */
class ItemsPage(val data: List<Section>, val pageToken: Int?) {
    val isLastPage: Boolean get() = pageToken == null
}

class SectionsPage(private val page: ItemsPage) {
    fun transformToItemsPage(): ItemsPage = page
}

/** Pages the current school's menu from the server; the entries are kept for lookups by id. */
class GetActiveFormsV2OnFormsPageUseCase(private val repository: SectionsMenuRepository) {
    suspend fun getActiveFormsV2OnFormsPage(page: Int): SectionsPage {
        val schoolId = repository.store.currentSchoolId.value.takeIf { id -> repository.store.schools.value.any { it.id == id } }
            ?: repository.store.schools.value.firstOrNull()?.id ?: 0L
        val response = repository.api().getSections(schoolId, page)
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IllegalStateException("sections: HTTP " + response.code())
        val sections = body.data.orEmpty().mapIndexed { index, dto ->
            val items = dto.items.orEmpty().map { Section(it.id, it.name.orEmpty(), it.type.orEmpty(), emptyList(), it.url.orEmpty(), sectionType(it.type), 0) }
            Section(dto.id, dto.name.orEmpty(), dto.type.orEmpty(), items, dto.url.orEmpty(), sectionType(dto.type), index, dto.icon.orEmpty())
        }
        if (page == 0) repository.loaded.clear()
        sections.forEach { repository.loaded[it.id] = it }
        return SectionsPage(ItemsPage(sections, body.nextPage))
    }

    private fun sectionType(type: String?): SectionType = when (type) {
        "forms_v2_detail" -> SectionType.FORMS_V2_DETAIL
        else -> SectionType.values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: SectionType.UNKNOWN
    }
}

/** A form (forms V2) by its id. */
class FormV2UseCase(private val repository: SectionsMenuRepository) {
    suspend fun getFormById(id: String): DataResult<FormV2DTO> {
        val response = repository.api().getForm(id)
        val body = response.body()
        return if (response.isSuccessful && body != null) DataResult.Success(body) else DataResult.Error(response.code())
    }
}

/** The sections menu's data source factory: the current school ([first]), the menu's forms ([second]) and the sections' mapper ([third]), as SwitchLambda's kind 0 reads them. */
class GetCurrentLocaleUseCase(val first: Any? = null, val second: Any? = null, val third: Any? = null)

/** The organization or school the menu shows. */
data class ActiveOrganization(
    val id: Long?,
    val siteId: String,
    val platformId: String,
    val name: String,
    val mediaMenuOverviewToggle: Boolean,
    val forms: List<Section>,
)

/** An organization offered in the menu's selector. */
data class OrganizationOption(
    val id: Long?,
    val siteId: String,
    val platformId: String,
    val siteName: String,
    val key: String,
)

/** A tapped menu entry: opens it (formDetailSync), then clears the selection when asked. */
class SectionSyncCoroutine(
    private val viewModel: FormDetailViewModel,
    private val section: Section,
    private val clear: Boolean,
    @Suppress("unused") private val completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.formDetailSync(section, clear)
    }
}

/** The section menu's store of entries (the current section's lookup). */
val FormDetailViewModel.sectionsRepository: GetCurrentSectionUseCase
    get() = getCurrentSectionUseCase

fun FormDetailViewModel.emitEvent(event: Any) = sendEvent(event)

/** The menu shows this school: it becomes the current school. */
fun FormDetailViewModel.updateCurrentSchool(school: School) {
    getCurrentSectionUseCase.repository.store.setCurrentSchool(school.id)
}

/** The organization the menu shows; the school chosen with it is set by [updateCurrentSchool]. */
fun FormDetailViewModel.updateCurrentOrganization(organization: ActiveOrganization) {
    getCurrentSectionUseCase.repository.store.schools.value.firstOrNull { it.name == organization.name }
        ?.let { getCurrentSectionUseCase.repository.store.setCurrentSchool(it.id) }
}

/** The menu's entries are to be loaded again (refreshForms). */
fun FormDetailViewModel.updateHasFormsDataChanged(changed: Boolean) {
    formsChanged.value = changed
}

fun FormDetailViewModel.refreshForms() {
    formsChanged.value = true
}

private val formsChangedFlags = java.util.WeakHashMap<FormDetailViewModel, MutableStateFlow<Boolean>>()

/** Whether the menu's entries must be loaded again. */
val FormDetailViewModel.formsChanged: MutableStateFlow<Boolean>
    get() = synchronized(formsChangedFlags) { formsChangedFlags.getOrPut(this) { MutableStateFlow(false) } }

/** An organization chosen in the menu becomes the current school (by name). */
fun SchoolsViewModel.updateCurrentOrganization(organization: ActiveOrganization) {
    schools.value?.firstOrNull { it.name == organization.name }?.let { selectSchool(it) }
}

/** The organization's site options; the menu keeps none of its own. */
fun SchoolsViewModel.bindSiteOrganizationOptions(option: OrganizationOption) {
    schools.value?.firstOrNull { it.name == option.siteName }?.let { selectSchool(it) }
}

/** Shows the paged entries of a (paging data, loading) pair. */
suspend fun SectionAdapter.submitData(pair: Pair<androidx.paging.PagingData<Section>, Boolean>) = submitData(pair.first)

/** The forms among the menu's entries, a page at a time. */
val FormDetailViewModel.formsOnFormPageUseCase: FormsOnFormPageUseCase
    get() = FormsOnFormPageUseCase(getCurrentSectionUseCase.repository)

class FormsOnFormPageUseCase(private val repository: SectionsMenuRepository) {
    /** Page [page] (from 1) of [size] forms of the current school whose names hold [search]; an EmptyResult when the call fails. */
    suspend fun fetch(search: String, page: Int, size: Int): results.ResultWrapper<forms.model.ItemsPage> = try {
        val schoolId = repository.store.currentSchoolId.value
        val all = mutableListOf<SectionDTO>()
        var serverPage: Int? = 0
        while (serverPage != null) {
            val body = repository.api().getSections(schoolId, serverPage).body() ?: break
            all += body.data.orEmpty()
            serverPage = body.nextPage
        }
        val found = all
            .filter { it.type == "forms_v2_detail" && it.name.orEmpty().contains(search, ignoreCase = true) }
            .map { Section(it.id, it.name.orEmpty(), it.type.orEmpty(), emptyList(), it.url.orEmpty(), SectionType.FORMS_V2_DETAIL, 0, it.icon.orEmpty()) }
        results.SuccessResult(forms.model.ItemsPage(found.drop((page - 1) * size).take(size)))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        results.EmptyResult()
    }
}
