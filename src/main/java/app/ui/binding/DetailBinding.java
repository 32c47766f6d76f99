/*
 * Holds direct references to the views of one detail layout: a toolbar, five text views, an
 * expandable description, a status chip, three cards, two attachment lists, an image, a progress
 * indicator and a question view. The constructor only stores the references and does no lookup or
 * inflation, so the views passed in decide what the binding points to. getRoot hands back the
 * constraint layout so the hosting code can attach the whole tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelor.attachments.expandable.list.ExpandableAttachmentList;
import com.branelor.core.ui.HaveQuestionView;
import com.branelor.core.ui.customviews.ExpandableTextView;
import com.branelor.core.ui.customviews.WaitProgress;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class DetailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ExpandableAttachmentList attachmentList;
    public final Chip statusChip;
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final MaterialCardView thirdCard;
    public final ExpandableAttachmentList secondaryAttachmentList;
    public final HaveQuestionView haveQuestionView;
    public final ImageView imageView;
    public final WaitProgress waitProgress;
    public final MaterialToolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ExpandableTextView descriptionText;
    public final MaterialTextView infoText;
    public final TextView footerText;
    public final TextView captionText;

    /**
     * Each argument is stored under the field of the same name with no null check, so a null
     * passed here stays null in that final field.
     */
    public DetailBinding(ConstraintLayout root, ExpandableAttachmentList attachmentList, Chip statusChip,
            MaterialCardView firstCard, MaterialCardView secondCard, MaterialCardView thirdCard,
            ExpandableAttachmentList secondaryAttachmentList, HaveQuestionView haveQuestionView, ImageView imageView,
            WaitProgress waitProgress, MaterialToolbar toolbar, TextView titleText, TextView subtitleText,
            ExpandableTextView descriptionText, MaterialTextView infoText, TextView footerText,
            TextView captionText) {
        this.root = root;
        this.attachmentList = attachmentList;
        this.statusChip = statusChip;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.secondaryAttachmentList = secondaryAttachmentList;
        this.haveQuestionView = haveQuestionView;
        this.imageView = imageView;
        this.waitProgress = waitProgress;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.infoText = infoText;
        this.footerText = footerText;
        this.captionText = captionText;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
