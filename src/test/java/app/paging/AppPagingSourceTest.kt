/*
 * Checks AppPagingSource against a FormsV2Api object. Each getForms call is logged as
 * search/page/perPage. A search of "fail" throws; any other search returns one form named after
 * the page, with a page count of 2. Loads run through runBlocking as refreshes of size 30. One
 * test checks the keys at both ends and the calls made; the other builds a menu source and checks
 * its refresh key.
 */
package app.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.branelor.media.sytalix.details.models.FormV2UI
import forms.domain.GetActiveFormsV2OnFormsPageUseCase
import formsdata.FormV2DTO
import formsdata.FormsV2Api
import formsdata.FormsV2Response
import kotlinx.coroutines.runBlocking
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import app.media.CompositeHelper
import com.google.android.gms.internal.measurement.J1_2
import formsdomain.GetActiveFormsV2OnMenuUseCase
import org.junit.Assert.assertNull
import mappers.AttachmentsUiDataMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The forms page's keys (kind 4): page numbers from 1 up to the server's page count; a failed call is an error. */
class AppPagingSourceTest {
    /**
     * Records each getForms call in order, so the test can check which pages were requested and
     * with what size.
     */
    private val calls = mutableListOf<String>()
    private val api = object : FormsV2Api {
        override suspend fun getForms(search: String, page: Int, perPage: Int): FormsV2Response {
            calls += "$search/$page/$perPage"
            if (search == "fail") error("offline")
            return FormsV2Response(listOf(FormV2DTO("$page", "Form $page", null, null, "u$page", "pending")), 2)
        }
        override suspend fun getForm(formId: String) = TODO()
        override suspend fun submit(formId: String, answers: formsdata.FormV2AnswersDTO) = TODO()
        override suspend fun sendEmailCode(formId: String, email: formsdata.EmailCodeRequest) = TODO()
        override suspend fun checkEmailCode(formId: String, code: formsdata.EmailCodeRequest) = TODO()
    }

    private fun load(search: String, key: Int?) = runBlocking {
        // A fresh source for each load, refreshing with the given key, a load size of 30 and
        // placeholders off.
        AppPagingSource(GetActiveFormsV2OnFormsPageUseCase { api }, AttachmentsUiDataMapper(), search)
            .load(LoadParams.Refresh(key, 30, false))
    }

    @Test
    fun pagesRunFromOneToTheLastAndFailuresAreErrors() {
        // Worked case: a null key loads page 1, giving prevKey null, nextKey 2 and the form "Form
        // 1".
        val first = load("trip", null) as LoadResult.Page
        assertEquals(listOf(null, 2, "Form 1"), listOf(first.prevKey, first.nextKey, (first.data.single() as FormV2UI).name))
        // Page 2 of 2: prevKey 1, and nextKey null because it is the last page.
        val last = load("trip", 2) as LoadResult.Page
        assertEquals(listOf(1, null), listOf(last.prevKey, last.nextKey))
        // The null key was sent as page 1, and the load size of 30 reached the API as perPage.
        assertEquals(listOf("trip/1/30", "trip/2/30"), calls)
        // The thrown error("offline") comes back as LoadResult.Error instead of escaping the load.
        assertTrue(load("fail", null) is LoadResult.Error)
    }

    /** The menu (kind 0): a refresh while the sections page is shown loads the sections again, not forms page 0. */
    @Test
    fun aRefreshOnTheSectionsPageLoadsTheSectionsAgain() {
        val source = AppPagingSource(J1_2(null), GetActiveFormsV2OnMenuUseCase { api }, CompositeHelper(0))
        // A loaded sections page with no previous key and a next key of 1.
        val sections = LoadResult.Page<Any, Any>(listOf("Notifications", "Forms"), null, 1)
        // The anchor position 1 falls inside that sections page; a null refresh key means Paging
        // refreshes from the initial load.
        assertNull(source.getRefreshKey(PagingState(listOf(sections), 1, PagingConfig(20), 0)))
    }
}
