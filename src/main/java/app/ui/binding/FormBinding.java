/*
 * Binds two different form layouts through one set of fields, and variant records which
 * constructor built the instance. The two layouts put different widget types in the same slot, so
 * many fields are typed as View or ViewGroup. For example, contentList is a RecyclerView in
 * variant 0 and a ViewPager2 in variant 1, and bodyView is an expandable text view or a WebView.
 * Code that needs a concrete widget type has to check variant before casting.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.branelor.attachments.expandable.list.ExpandableAttachmentList;
import com.branelor.core.ui.HaveQuestionView;
import com.branelor.core.ui.customviews.ExpandableTextView;
import com.branelor.core.ui.customviews.OtpView;
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText;
import com.branelor.core.ui.customviews.WaitProgress;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {
    /**
     * Set to 0 by the first constructor and 1 by the second; getRoot switches on it.
     */
    public final int variant;
    public final ConstraintLayout root;
    /**
     * Holds an expandable attachment list in variant 0 and an AppCompatTextView in variant 1.
     */
    public final View leadingView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final View badgeView;
    public final View inputView;
    public final MaterialCardView questionCard;
    public final View firstTile;
    public final View secondTile;
    public final View thirdTile;
    public final View entryContainer;
    public final MaterialButton tertiaryButton;
    public final ViewGroup contentList;
    /**
     * Holds a MaterialToolbar in variant 0 and a TabLayout in variant 1, so only ViewGroup methods
     * are safe without checking variant.
     */
    public final ViewGroup headerBar;
    public final View detailView;
    public final WaitProgress waitProgress;
    /**
     * These labels are plain TextViews in variant 0 and MaterialButtons in variant 1; both are
     * TextView subclasses, so text calls work either way.
     */
    public final TextView primaryLabel;
    public final TextView secondaryLabel;
    public final TextView labelTitle;
    public final TextView labelSubtitle;
    public final View bodyView;

    /**
     * This variant-0 constructor takes a chip for badgeView, a text input for inputView, a linear
     * layout for entryContainer and a detail text for detailView. Storing the question view in a
     * MaterialCardView field means HaveQuestionView must be a MaterialCardView subtype.
     */
    public FormBinding(ConstraintLayout root, ExpandableAttachmentList attachmentList, MaterialButton primaryButton,
            MaterialButton secondaryButton, MaterialButton tertiaryButton, Chip chip, MaterialCardView firstCard,
            MaterialCardView secondCard, TextInputEditText inputText, HaveQuestionView haveQuestionView,
            ImageView firstImage, ImageView secondImage, ImageView thirdImage, LinearLayout entryLayout,
            WaitProgress waitProgress, RecyclerView recyclerView, MaterialToolbar toolbar, TextView labelTitle,
            TextView labelSubtitle, TextView detailText, ExpandableTextView expandableText, TextView primaryLabel,
            TextView secondaryLabel) {
        this.variant = 0;
        this.root = root;
        this.leadingView = attachmentList;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.badgeView = chip;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.inputView = inputText;
        this.questionCard = haveQuestionView;
        this.firstTile = firstImage;
        this.secondTile = secondImage;
        this.thirdTile = thirdImage;
        this.entryContainer = entryLayout;
        this.waitProgress = waitProgress;
        this.contentList = recyclerView;
        this.headerBar = toolbar;
        this.labelTitle = labelTitle;
        this.labelSubtitle = labelSubtitle;
        this.detailView = detailText;
        this.bodyView = expandableText;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    /**
     * In the variant-1 constructor, inputView receives a CardView and entryContainer receives the
     * required-field input, so these slots hold different widget kinds than in variant 0.
     * detailView takes the OTP view.
     */
    public FormBinding(ConstraintLayout root, AppCompatTextView headerText, MaterialButton primaryButton,
            MaterialButton secondaryButton, MaterialCardView firstCard, MaterialCardView secondCard,
            MaterialCardView badgeCard, CardView firstCardTile, MaterialCardView questionCard, CardView firstTile,
            CardView secondTile, CardView thirdTile, RequiredFieldTextInputEditText requiredInput,
            MaterialButton tertiaryButton, ViewPager2 pager, TabLayout tabLayout, OtpView otpView,
            WaitProgress waitProgress, MaterialButton primaryLabel, MaterialButton secondaryLabel,
            TextView labelTitle, TextView labelSubtitle, WebView webView) {
        this.variant = 1;
        this.root = root;
        this.leadingView = headerText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.badgeView = badgeCard;
        this.inputView = firstCardTile;
        this.questionCard = questionCard;
        this.firstTile = firstTile;
        this.secondTile = secondTile;
        this.thirdTile = thirdTile;
        this.entryContainer = requiredInput;
        this.tertiaryButton = tertiaryButton;
        this.contentList = pager;
        this.headerBar = tabLayout;
        this.detailView = otpView;
        this.waitProgress = waitProgress;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.labelTitle = labelTitle;
        this.labelSubtitle = labelSubtitle;
        this.bodyView = webView;
    }

    // both layout variants use the constraint layout as their root
    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }
}
