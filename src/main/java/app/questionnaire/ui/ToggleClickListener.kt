/*
 * Flips the options list of an OptionsViewHolder between visible and gone on each click. Type 0,
 * set on the text field, also clears the TextInputLayout error. Any other type, set on the end
 * icon, only toggles the list.
 */
package app.questionnaire.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

/**
 * Shows or hides the options list; type 0 also clears the input error.
 */
class ToggleClickListener(val owner: OptionsViewHolder, val type:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0->{
                (owner.binding.third as TextInputLayout).error = null
                (owner.binding.sixth as RecyclerView).visibility = if((owner.binding.sixth as RecyclerView).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            else->{
                (owner.binding.sixth as RecyclerView).visibility = if((owner.binding.sixth as RecyclerView).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

}
