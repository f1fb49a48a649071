/*
 * Builds the personal page's binding from activity_home_personal. inflate creates the view tree,
 * and bind finds each required child by id and passes them to the constructor in the order of its
 * ids array. The second constructor copies another binding's references, so a subclass can wrap a
 * binding made by these factories.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;

/**
 * Holds the page's head image, four ConstraintLayout sections and three count texts; no field
 * changes after construction.
 */
public class HomeBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final ImageView ivHead;
    public final ConstraintLayout cstMaterialDetails;
    public final TextView favoriteCountText;
    public final ConstraintLayout cstSubUserPoint;
    public final TextView historyCountText;
    public final ConstraintLayout cstPromotionInvite;
    public final TextView downloadCountText;
    public final ConstraintLayout cstAiEdit;

    protected HomeBinding(LinearLayout root, ImageView ivHead, ConstraintLayout cstMaterialDetails, TextView favoriteCountText, ConstraintLayout cstSubUserPoint, TextView historyCountText, ConstraintLayout cstPromotionInvite, TextView downloadCountText, ConstraintLayout cstAiEdit) {
        this.rootView = root;
        this.ivHead = ivHead;
        this.cstMaterialDetails = cstMaterialDetails;
        this.favoriteCountText = favoriteCountText;
        this.cstSubUserPoint = cstSubUserPoint;
        this.historyCountText = historyCountText;
        this.cstPromotionInvite = cstPromotionInvite;
        this.downloadCountText = downloadCountText;
        this.cstAiEdit = cstAiEdit;
    }

    protected HomeBinding(HomeBinding other) {
        this(other.rootView, other.ivHead, other.cstMaterialDetails, other.favoriteCountText, other.cstSubUserPoint, other.historyCountText, other.cstPromotionInvite, other.downloadCountText, other.cstAiEdit);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout parameters are not applied and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, then adds the view itself, so bind always gets
        // the inflated root rather than the parent. Passing attachToParent true with a null parent
        // fails at addView.
        View view = inflater.inflate(R.layout.activity_home_personal, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static HomeBinding bind(View view) {
        // Index i here must match the cast of views[i] below; for example, tv_history_count at
        // index 4 becomes historyCountText.
        int[] ids = {R.id.iv_head, R.id.cst_material_details, R.id.tv_favorite_count, R.id.cst_sub_user_point, R.id.tv_history_count, R.id.cst_promotion_invite, R.id.tv_download_count, R.id.cst_ai_edit};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The view passed to bind must itself be a LinearLayout, or this cast throws
        // ClassCastException.
        return new HomeBinding((LinearLayout) view, (ImageView) views[0], (ConstraintLayout) views[1], (TextView) views[2], (ConstraintLayout) views[3], (TextView) views[4], (ConstraintLayout) views[5], (TextView) views[6], (ConstraintLayout) views[7]);
    }
}
