package uploads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** An upload's outcome: the message or error (string ids) to show. */
class UploadViewModel : ViewModel() {
    val message = MutableLiveData<Int>()
    val error = MutableLiveData<Int>()

    fun showMessage(id: Int) = message.postValue(id)

    fun showError(id: Int) = error.postValue(id)
}
