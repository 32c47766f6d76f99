package document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

/** A document's pages: the range on screen ([firstPage]..[lastPage]) and the pages loaded so far. */
class DocumentViewModel : ViewModel() {
    val firstPage = MutableLiveData<Int>()
    val lastPage = MutableLiveData<Int>()
    val loadedPages = ConcurrentHashMap<Int, Any>()

    fun loadPage(pages: List<*>, page: Int) {
        pages.getOrNull(page)?.let { loadedPages[page] = it }
    }
}
