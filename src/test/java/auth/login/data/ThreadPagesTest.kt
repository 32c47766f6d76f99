package auth.login.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import chat.mapper.DispatchersProvider
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import kotlinx.coroutines.runBlocking
import model.PagedResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import repository.PagedItemsRepository
import retrofit2.Response

/** The class's threads load page by page (the mediator keeps the next page's token between loads). */
@OptIn(ExperimentalPagingApi::class)
class ThreadPagesTest {
    private val asked = mutableListOf<String?>()
    private val pages = mapOf(null to "20", "20" to "40", "40" to "")
    private val repository = PagedItemsRepository(DispatchersProvider()) { token ->
        asked += token
        Response.success(PagedResponse(listOf(ChatThreadDTO(id = token ?: "0")), 0, pages.getValue(token)))
    }
    private val state = PagingState<Int, ChatThreadDTO>(emptyList(), null, PagingConfig(20), 0)

    @Test
    fun aReloadStartsThePagesOverFromTheSecond() = runBlocking {
        val mediator = LoginRequestUseCase(repository)
        mediator.load(LoadType.REFRESH, state)
        mediator.load(LoadType.APPEND, state)
        // A sent message lists the first page again; the next append asks for the second, not the third.
        repository.reload()
        mediator.load(LoadType.APPEND, state)
        assertEquals(listOf(null, "20", null, "20"), asked)
        assertEquals(listOf("0", "20"), repository.items.value.map { it.id })
    }
}
