/*
 * Binds the comment header holder's view fields to views found by id in the source view, and
 * clears them again. The constructor does one lookup per field; the typed lookups also check the
 * view's class. unbind clears its own target reference first and then sets every field back to
 * null. Holder, binding and views thus stay linked only between construction and unbind, and a
 * second unbind fails instead of passing silently.
 */
package com.biz.ui.order.comment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.biz.widget.flowlayout.TagFlowLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

/** Binds CommentHeaderViewHolder's views (the @BindView fields) as ButterKnife's generated bindings do. */
public class CommentHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; set in the constructor and cleared by unbind, which uses it as the
     * mark that bindings are still live.
     */
    private CommentHeaderViewHolder target;

    @UiThread
    public CommentHeaderViewHolder_ViewBinding(CommentHeaderViewHolder target, View source) {
        // target is stored before the lookups, so unbind can reach the holder whose fields are
        // filled below.
        this.target = target;

        // In ButterKnife, each required lookup throws IllegalStateException when the id is missing
        // from source or the view has a different type; the quoted field name appears in that
        // message. Adding or renaming a field means adding or renaming both its lookup here and
        // its line in unbind.
        target.tvCommentGood = Utils.findRequiredViewAsType(source, R.id.tv_comment_good, "field 'tvCommentGood'", TextView.class);
        target.tvCommentAngry = Utils.findRequiredViewAsType(source, R.id.tv_comment_angry, "field 'tvCommentAngry'", TextView.class);
        target.tvCommentTag = Utils.findRequiredViewAsType(source, R.id.tv_comment_tag, "field 'tvCommentTag'", TextView.class);
        // The tag list view is a TagFlowLayout, so the layout must use that class or a subclass at
        // this id.
        target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'mTagFlowLayout'", TagFlowLayout.class);
        // The icon and the other image fields are typed as AppCompatImageView, so plain ImageView
        // elements in the layout would fail the type check.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        // The comment input is typed as AppCompatEditText; tvReasonCount sits next to it in the
        // layout.
        target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", AppCompatEditText.class);
        target.tvReasonCount = Utils.findRequiredViewAsType(source, R.id.tv_reason_count, "field 'tvReasonCount'", TextView.class);
        target.checkboxAnonymous = Utils.findRequiredViewAsType(source, R.id.checkbox_anonymous, "field 'checkboxAnonymous'", CheckBox.class);
        // The deliveryman block is looked up as a ConstraintLayout, so its root element in the
        // layout has to stay a ConstraintLayout.
        target.layoutDeliveryman = Utils.findRequiredViewAsType(source, R.id.layout_deliveryman, "field 'layoutDeliveryman'", ConstraintLayout.class);
        target.ivLeftCircle = Utils.findRequiredViewAsType(source, R.id.iv_left_circle, "field 'ivLeftCircle'", AppCompatImageView.class);
        target.ivRightCircle = Utils.findRequiredViewAsType(source, R.id.iv_right_circle, "field 'ivRightCircle'", AppCompatImageView.class);
        // Delivery time, question icon, second title and corrected time are looked up here; the
        // second title's layout must be a LinearLayout.
        target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
        target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", AppCompatImageView.class);
        target.layoutSecondTitle = Utils.findRequiredViewAsType(source, R.id.layout_second_title, "field 'layoutSecondTitle'", LinearLayout.class);
        target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
        target.tvCorrectTime = Utils.findRequiredViewAsType(source, R.id.tv_correct_time, "field 'tvCorrectTime'", TextView.class);
        // tvTitle, the two check icons and the lock and unlock views form one group; their three
        // container layouts are typed as LinearLayout.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCheckOk = Utils.findRequiredViewAsType(source, R.id.iv_check_ok, "field 'ivCheckOk'", AppCompatImageView.class);
        target.ivCheckError = Utils.findRequiredViewAsType(source, R.id.iv_check_error, "field 'ivCheckError'", AppCompatImageView.class);
        target.ivLocked = Utils.findRequiredViewAsType(source, R.id.iv_locked, "field 'ivLocked'", AppCompatImageView.class);
        target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", AppCompatImageView.class);
        target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
        target.tvLocked = Utils.findRequiredViewAsType(source, R.id.tv_locked, "field 'tvLocked'", TextView.class);
        target.layoutUnlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'layoutUnlock'", LinearLayout.class);
        target.layoutLocked = Utils.findRequiredViewAsType(source, R.id.layout_locked, "field 'layoutLocked'", LinearLayout.class);
        target.layoutDeliveryLock = Utils.findRequiredViewAsType(source, R.id.layout_delivery_lock, "field 'layoutDeliveryLock'", LinearLayout.class);
        // The face and buckle containers use the untyped lookup, which only requires the id to
        // exist and does no class check.
        target.layoutFaceGood = Utils.findRequiredView(source, R.id.layout_face_good, "field 'layoutFaceGood'");
        target.layoutFaceAngry = Utils.findRequiredView(source, R.id.layout_face_angry, "field 'layoutFaceAngry'");
        target.layoutFace = Utils.findRequiredView(source, R.id.layout_face, "field 'layoutFace'");
        target.layoutDeliveryBuckle = Utils.findRequiredView(source, R.id.layout_delivery_buckle, "field 'layoutDeliveryBuckle'");
        // The buckle icons and texts are typed lookups, unlike their containers above.
        target.ivBuckled = Utils.findRequiredViewAsType(source, R.id.iv_buckled, "field 'ivBuckled'", AppCompatImageView.class);
        target.ivUnbuckle = Utils.findRequiredViewAsType(source, R.id.iv_unbuckle, "field 'ivUnbuckle'", AppCompatImageView.class);
        target.layoutUnbuckle = Utils.findRequiredView(source, R.id.layout_unbuckle, "field 'layoutUnbuckle'");
        target.layoutBuckled = Utils.findRequiredView(source, R.id.layout_buckled, "field 'layoutBuckled'");
        target.tvUnbuckle = Utils.findRequiredViewAsType(source, R.id.tv_unbuckle, "field 'tvUnbuckle'", TextView.class);
        target.tvBuckled = Utils.findRequiredViewAsType(source, R.id.tv_buckled, "field 'tvBuckled'", TextView.class);
        // tvTip is the last field set; any field not listed here stays unassigned after binding.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local so the fields can still be cleared after the member
        // is set to null.
        CommentHeaderViewHolder target = this.target;
        // A second call finds target null and throws, so a double unbind shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the holder even if a later
        // line fails.
        this.target = null;

        // Each field is set to null so the holder keeps none of the bound views after unbind.
        target.tvCommentGood = null;
        target.tvCommentAngry = null;
        target.tvCommentTag = null;
        target.mTagFlowLayout = null;
        target.icon = null;
        target.textName = null;
        target.editComment = null;
        target.tvReasonCount = null;
        target.checkboxAnonymous = null;
        target.layoutDeliveryman = null;
        target.ivLeftCircle = null;
        target.ivRightCircle = null;
        target.tvDeliveryTime = null;
        target.ivQuestion = null;
        target.layoutSecondTitle = null;
        target.tvSecondTitle = null;
        target.tvCorrectTime = null;
        target.tvTitle = null;
        target.ivCheckOk = null;
        target.ivCheckError = null;
        target.ivLocked = null;
        target.ivUnlock = null;
        target.tvUnlock = null;
        target.tvLocked = null;
        target.layoutUnlock = null;
        target.layoutLocked = null;
        target.layoutDeliveryLock = null;
        target.layoutFaceGood = null;
        target.layoutFaceAngry = null;
        target.layoutFace = null;
        target.layoutDeliveryBuckle = null;
        target.ivBuckled = null;
        target.ivUnbuckle = null;
        target.layoutUnbuckle = null;
        target.layoutBuckled = null;
        target.tvUnbuckle = null;
        target.tvBuckled = null;
        target.tvTip = null;
    }
}
