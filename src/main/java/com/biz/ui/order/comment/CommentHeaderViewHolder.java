/*
 * Drives the header card of an order rating screen. bind picks one of three modes from the order
 * entity: replaying a saved delivery rating, replaying a saved store rating, or letting the user
 * rate the rider or the store according to the delivery type. In the interactive modes,
 * updateTitleMode chooses which of three option rows (lock, seal or faces) is shown and
 * updateSatisfactionViews wires their clicks. Each click sets satisfied and loads the matching
 * label group from entityMap into the TagFlowLayout. buildOverallEntity then gathers satisfied,
 * the selected labels, the comment box and the anonymous box into the shared overallEntity, whose
 * calibrationTime is filled from LongHolder events. setEvaluationData must run before any click or
 * build call, since it creates tagAdapter.
 */
package com.biz.ui.order.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.event.LongHolder;
import com.biz.model.entity.order.OrderCommentDataEntity;
import com.biz.model.entity.order.OrderCommentDeliveryEntity;
import com.biz.model.entity.order.OrderCommentEntity;
import com.biz.model.entity.order.OrderCommentLableEntity;
import com.biz.model.entity.order.OrderCommentOverallEntity;
import com.biz.util.DateUtils;
import com.biz.util.DialogUtil;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.flowlayout.FlowLayout;
import com.biz.widget.flowlayout.TagFlowAdapter;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.biz.widget.flowlayout.TagView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.biz.util.DensityUtils;

public class CommentHeaderViewHolder extends BaseViewHolder {


    @BindView(R.id.tv_comment_good)
    TextView tvCommentGood;
    @BindView(R.id.tv_comment_angry)
    TextView tvCommentAngry;
    @BindView(R.id.tv_comment_tag)
    TextView tvCommentTag;

    @BindView(R.id.tag_flow_layout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.icon)
    AppCompatImageView icon;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.edit_comment)
    AppCompatEditText editComment;
    @BindView(R.id.tv_reason_count)
    TextView tvReasonCount;
    @BindView(R.id.checkbox_anonymous)
    CheckBox checkboxAnonymous;
    @BindView(R.id.layout_deliveryman)
    ConstraintLayout layoutDeliveryman;
    @BindView(R.id.iv_left_circle)
    AppCompatImageView ivLeftCircle;
    @BindView(R.id.iv_right_circle)
    AppCompatImageView ivRightCircle;

    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.iv_question)
    AppCompatImageView ivQuestion;
    @BindView(R.id.layout_second_title)
    LinearLayout layoutSecondTitle;
    @BindView(R.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R.id.tv_correct_time)
    TextView tvCorrectTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_check_ok)
    AppCompatImageView ivCheckOk;
    @BindView(R.id.iv_check_error)
    AppCompatImageView ivCheckError;
    @BindView(R.id.iv_locked)
    AppCompatImageView ivLocked;
    @BindView(R.id.iv_unlock)
    AppCompatImageView ivUnlock;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.tv_locked)
    TextView tvLocked;
    @BindView(R.id.layout_unlock)
    LinearLayout layoutUnlock;
    @BindView(R.id.layout_locked)
    LinearLayout layoutLocked;
    @BindView(R.id.layout_delivery_lock)
    LinearLayout layoutDeliveryLock;
    @BindView(R.id.layout_face_good)
    View layoutFaceGood;
    @BindView(R.id.layout_face_angry)
    View layoutFaceAngry;
    @BindView(R.id.layout_face)
    View layoutFace;
    @BindView(R.id.layout_delivery_buckle)
    View layoutDeliveryBuckle;
    @BindView(R.id.iv_buckled)
    AppCompatImageView ivBuckled;
    @BindView(R.id.iv_unbuckle)
    AppCompatImageView ivUnbuckle;
    @BindView(R.id.layout_unbuckle)
    View layoutUnbuckle;
    @BindView(R.id.layout_buckled)
    View layoutBuckled;
    @BindView(R.id.tv_unbuckle)
    TextView tvUnbuckle;
    @BindView(R.id.tv_buckled)
    TextView tvBuckled;
    @BindView(R.id.tv_tip)
    TextView tvTip;


    /**
     * Copied from the entity in bind; buildOverallEntity returns null when either is true, so a
     * header that replays a saved rating never yields a new one.
     */
    Boolean isDeliveryEvaluation,isComprehensiveEvaluation;
    /**
     * Created only by setEvaluationData; the select handlers and buildOverallEntity dereference
     * it, so that call has to come first.
     */
    LabelAdapter tagAdapter;

    /**
     * Current choice, true for satisfied. bind sets it when replaying a saved rating (true only
     * when its satisfactionType equals SATISFACTION), and the six select handlers set it on click;
     * buildOverallEntity maps it to score and satisfactionType.
     */
    public Boolean satisfied;
    /**
     * DELIVERY when the rider is rated, DEPOT when the store is rated; set only in bind's
     * interactive branch, which also hands it to the model.
     */
    public String evaluationType;
    Unbinder         unbinder;

    /**
     * Label groups keyed by their desc; the select handlers look up the satisfied and dissatisfied
     * keys here. A later group with the same desc replaces the earlier one.
     */
    Map<String, OrderCommentDataEntity> entityMap = new HashMap<>();
    /**
     * One instance reused across builds: onEventMainThread stores calibrationTime in it,
     * showDeliveryTimeCorrect reads that value back, and buildOverallEntity fills the remaining
     * fields and returns this same object.
     */
    public OrderCommentOverallEntity            overallEntity = new OrderCommentOverallEntity();
    /**
     * Counter text for the comment box; everything before the last slash is replaced with the
     * current length, so the /50 limit suffix is kept.
     */
    StringBuilder                  reasonCountText = new StringBuilder("/50");
    int lastSlashIndex;


    /**
     * Kept from the entity so buildOverallEntity can return null for third-party orders not rated
     * as a store, and for STORE_SETTLE orders.
     */
    String deliveryType;
    /**
     * Binds the views and registers with EventBus so onEventMainThread receives LongHolder events.
     * It also subscribes the comment box to the counter and the question icon to its dialog; these
     * subscriptions last as long as the holder.
     */
    public CommentHeaderViewHolder(View view) {
        super(view);

        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

         ViewClicks.textChanges(editComment)
                 .subscribe(str -> updateReasonCount(str));

         ViewClicks.clicks(ivQuestion)
                 .subscribe(o -> onQuestionClick(o));

    }

    /**
     * A saved delivery rating takes priority over a saved store rating, and deliveryType decides
     * the interactive form only when neither flag is set. Replay modes enable the next button at
     * once; the interactive path disables it until an option is clicked, except where the header
     * is hidden.
     */
    public void bind(CommentAndShowOrderFragment fragment, CommentViewModel model, OrderCommentEntity orderCommentEntity) {

        isDeliveryEvaluation = orderCommentEntity.isDeliveryEvaluation;
        isComprehensiveEvaluation = orderCommentEntity.isComprehensiveEvaluation;


        if (orderCommentEntity.isDeliveryEvaluation) {
            bindDeliveryMan(orderCommentEntity.deliveryEvaluation);

            // A missing deliveryEvaluation counts as not satisfied.
            satisfied = orderCommentEntity.deliveryEvaluation != null && TextUtils.equals(orderCommentEntity.deliveryEvaluation.satisfactionType, "SATISFACTION");
            fragment.nextButton.setEnabled(true);

            // isShow true highlights the saved choice instead of wiring clicks; it has to come
            // after satisfied is assigned, because the replay reads it.
            updateSatisfactionViews(fragment, true, true,orderCommentEntity.isUseLock);

            tvTitle.setText("配送服务满意度");
            checkboxAnonymous.setVisibility(View.GONE);

            updateTitleMode(true,orderCommentEntity.isUseLock);

            // Wraps each saved label and then the free text in quotes. For labels A and B and
            // content C the line shows “A”“B”“C”; with none of them the builder stays empty and
            // the view is hidden.
            StringBuilder builder = new StringBuilder();
            if (orderCommentEntity.deliveryEvaluation != null && orderCommentEntity.deliveryEvaluation.evaluationLabels != null) {
                for (String str : orderCommentEntity.deliveryEvaluation.evaluationLabels) {
                    builder.append("“")
                            .append(str)
                            .append("”");
                }
            }
            if (orderCommentEntity.deliveryEvaluation != null && !TextUtils.isEmpty(orderCommentEntity.deliveryEvaluation.content)) {
                builder.append("“")
                        .append(orderCommentEntity.deliveryEvaluation.content)
                        .append("”");
            }

            tvCommentTag.setText(builder.toString());
            tvCommentTag.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);


        }
        else if(orderCommentEntity.isComprehensiveEvaluation) {

            // Store ratings have no rider card.
            layoutDeliveryman.setVisibility(View.GONE);

            satisfied = orderCommentEntity.comprehensiveEvaluation != null && TextUtils.equals(orderCommentEntity.comprehensiveEvaluation.satisfactionType, "SATISFACTION");
            fragment.nextButton.setEnabled(true);


            // isDelivery false always selects the face row, so the lock flag is irrelevant here.
            updateSatisfactionViews(fragment, true, false,false);

            tvTitle.setText("门店服务满意度");
            checkboxAnonymous.setVisibility(View.GONE);

            updateTitleMode(false,false);

            StringBuilder builder = new StringBuilder();
            if (orderCommentEntity.comprehensiveEvaluation != null && orderCommentEntity.comprehensiveEvaluation.evaluationLabels != null) {
                for (String str : orderCommentEntity.comprehensiveEvaluation.evaluationLabels) {
                    builder.append("“")
                            .append(str)
                            .append("”");
                }
            }
            if (orderCommentEntity.comprehensiveEvaluation != null && !TextUtils.isEmpty(orderCommentEntity.comprehensiveEvaluation.content)) {
                builder.append("“")
                        .append(orderCommentEntity.comprehensiveEvaluation.content)
                        .append("”");
            }

            tvCommentTag.setText(builder.toString());
            tvCommentTag.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);

        }
        else {
            deliveryType = orderCommentEntity.deliveryType;
            // Stays disabled until a satisfaction option is clicked. Branches that hide the header
            // re-enable it, since there is nothing left to answer.
            fragment.nextButton.setEnabled(false);

            // An empty deliveryType skips the switch, leaving header visibility unchanged and the
            // next button disabled.
            if (!TextUtils.isEmpty(orderCommentEntity.deliveryType)) {
                switch (orderCommentEntity.deliveryType) {
                    case "STORE_TRANSPORT": {
                        // Store transport rates the rider: the fragment is told that an overall
                        // rating is needed, and the type is passed to the model.
                        evaluationType = "DELIVERY";
                        fragment.setNeedOverallEvaluation(true);
                        model.setEvaluationType(evaluationType);

                        layoutDeliveryman.setVisibility(View.VISIBLE);
                        itemView.setVisibility(View.VISIBLE);


                        bindDeliveryMan(orderCommentEntity.deliveryEvaluation);

                        // isShow false wires clicks on the lock row or the seal row, depending on
                        // isUseLock.
                        updateSatisfactionViews(fragment, false, true,orderCommentEntity.isUseLock);

                        tvTitle.setText("您对骑手满意吗？");
                        checkboxAnonymous.setVisibility(View.GONE);


                        updateTitleMode(true,orderCommentEntity.isUseLock);

                        tvCorrectTime.setVisibility(View.VISIBLE);

                        // Opens the time-correction panel; the time shown on the rider card is
                        // later replaced by onEventMainThread.
                        ViewClicks.clicks(tvCorrectTime)
                                .subscribe(o -> showDeliveryTimeCorrect(orderCommentEntity,fragment,o));

                    }
                    break;
                    // For any channel other than 00, the header is hidden and the method returns
                    // with the next button enabled; without the return it would fall through into
                    // the store rating below.
                    case "THRID_TRANSPORT": {
                        if (!TextUtils.equals(orderCommentEntity.channel, "00")) {
                            itemView.setVisibility(View.GONE);
                            fragment.nextButton.setEnabled(true);
                            return;
                        }
                    }
                    // channel "00" is evaluated like a store order
                    case "USER_TRANSPORT": {
                        // Store rating uses the face row and offers the anonymous box.
                        evaluationType = "DEPOT";
                        fragment.setNeedOverallEvaluation(true);
                        model.setEvaluationType(evaluationType);

                        layoutDeliveryman.setVisibility(View.GONE);
                        itemView.setVisibility(View.VISIBLE);

                        updateSatisfactionViews(fragment, false, false,false);

                        tvTitle.setText("您对门店服务满意吗？");
                        checkboxAnonymous.setVisibility(View.VISIBLE);


                        updateTitleMode(false,false);
                    }
                    break;
                    // Any other type, STORE_SETTLE included, hides the header and lets the user
                    // continue.
                    default:
                        itemView.setVisibility(View.GONE);
                        fragment.nextButton.setEnabled(true);
                }

            }
        }


    }

    /**
     * Adds the correction fragment over the activity content. KEY_KEY1 carries the parsed receive
     * time and KEY_KEY2 the last calibration, each only when present, so the fragment can receive
     * an empty bundle.
     */
    private void showDeliveryTimeCorrect(OrderCommentEntity orderCommentEntity, CommentAndShowOrderFragment fragment, Object o) {
        Fragment deliveryTimeCorrectFragment = new CommentDeliveryTimeCorrectFragment();
        Bundle args = new Bundle();
        if(orderCommentEntity.deliveryEvaluation != null && !TextUtils.isEmpty(orderCommentEntity.deliveryEvaluation.receiveTime)) {
            args.putLong("KEY_KEY1",DateUtils.parse(orderCommentEntity.deliveryEvaluation.receiveTime,"yyyy-MM-dd HH:mm:ss"));
        }
        // A null or non-positive calibration is treated as unset.
        if(overallEntity.calibrationTime != null && overallEntity.calibrationTime > 0) {
            args.putLong("KEY_KEY2",overallEntity.calibrationTime);
        }
        deliveryTimeCorrectFragment.setArguments(args);


        // commitAllowingStateLoss lets the panel open even after the activity has saved its state,
        // in which case the transaction is not part of that saved state.
        fragment.getBaseActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.alpha_in,R.anim.alpha_out,R.anim.alpha_in,R.anim.alpha_out)
                .add(android.R.id.content,deliveryTimeCorrectFragment,CommentDeliveryTimeCorrectFragment.class.getName())
                .commitAllowingStateLoss();
    }


    /**
     * Fills the rider card; a null entity leaves whatever the card already shows. A missing name
     * or time shows empty text rather than null.
     */
    public void bindDeliveryMan(OrderCommentDeliveryEntity deliveryEntity) {
        if (deliveryEntity == null) return;

        Glide.with(icon)
                .load(ImageUrls.getImageUrl(deliveryEntity.shipIcon))
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_delivery_logo))
                .into(icon);
        textName.setText(deliveryEntity.shipMan != null ? deliveryEntity.shipMan : "");
        tvDeliveryTime.setText(deliveryEntity.receiveTime != null ? deliveryEntity.receiveTime + "送达" : "");

    }


    /**
     * isShow true replays the stored satisfied value, showing only the chosen option in the
     * highlight style; false leaves both options in place and subscribes their clicks. isDelivery
     * with isUseLock selects the lock row, isDelivery alone the seal row, and anything else the
     * face row, matching updateTitleMode.
     */
    public void updateSatisfactionViews(CommentAndShowOrderFragment fragment, boolean isShow, boolean isDelivery,boolean isUseLock) {
        if (isShow) {//回显满意数据
            if(isDelivery && isUseLock) {
                layoutLocked.setVisibility(satisfied ? View.VISIBLE : View.GONE);
                layoutUnlock.setVisibility(!satisfied ? View.VISIBLE : View.GONE);

                if (satisfied) {
                    tvLocked.setTextColor(getColor(R.color.color_e98c22));
                    layoutLocked.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
                } else {
                    tvUnlock.setTextColor(getColor(R.color.color_e98c22));
                    layoutUnlock.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
                }
            }
           else if(isDelivery){
                layoutBuckled.setVisibility(satisfied ? View.VISIBLE : View.GONE);
                layoutUnbuckle.setVisibility(!satisfied ? View.VISIBLE : View.GONE);

                if (satisfied) {
                    tvBuckled.setTextColor(getColor(R.color.color_e98c22));
                    layoutBuckled.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
                } else {
                    tvUnbuckle.setTextColor(getColor(R.color.color_e98c22));
                    layoutUnbuckle.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
                }
            }
            else {
                // The face row follows the same rule: only the saved face stays visible.
                layoutFaceAngry.setVisibility(satisfied ? View.GONE : View.VISIBLE);
                layoutFaceGood.setVisibility(satisfied ? View.VISIBLE : View.GONE);

                if (satisfied) {
                    tvCommentGood.setTextColor(getColor(R.color.color_e98c22));
                    tvCommentGood.setBackgroundResource(R.drawable.shape_round_fbf5e2_solid_bg);
                } else {
                    tvCommentAngry.setTextColor(getColor(R.color.color_e98c22));
                    tvCommentAngry.setBackgroundResource(R.drawable.shape_round_fbf5e2_solid_bg);
                }
            }
        } else {//不回显满意数据
            if(isDelivery && isUseLock) {
                ViewClicks.clicks(layoutUnlock) //不满意
                        .subscribe(o -> selectDissatisfiedLock(fragment, o));
                ViewClicks.clicks(layoutLocked) //满意
                        .subscribe(o -> selectSatisfiedLock(fragment, o));
            }
            else if(isDelivery){
                ViewClicks.clicks(layoutUnbuckle) //不满意
                        .subscribe(o -> selectDissatisfiedBuckle(fragment, o));
                ViewClicks.clicks(layoutBuckled) //满意
                        .subscribe(o -> selectSatisfiedBuckle(fragment, o));
            }
            else {
                ViewClicks.clicks(layoutFaceAngry) //生气
                        .subscribe(o -> selectDissatisfiedFace(fragment, o));
                ViewClicks.clicks(layoutFaceGood) //害羞
                        .subscribe(o -> selectSatisfiedFace(fragment, o));
            }
        }
    }

    /**
     * Each select handler runs the same steps: restyle the two options, record satisfied, enable
     * next, show or hide the tip, load that choice's label group into the tag flow, and hide and
     * clear the comment box so text typed under the other choice is dropped.
     */
    private void selectSatisfiedFace(CommentAndShowOrderFragment fragment,Object o) {
        tvCommentAngry.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tvCommentGood.setTextColor(getColor(R.color.color_e98c22));
        tvCommentAngry.setBackgroundResource(R.drawable.shape_round_f2f2f2_solid_bg);
        tvCommentGood.setBackgroundResource(R.drawable.shape_round_fbf5e2_solid_bg);
        satisfied = true;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.GONE);

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("满意") ? entityMap.get("满意") : null;
        // With no group stored under this key, the labels already on screen stay.
        if(orderCommentDataEntity != null) {
            // tagAdapter must exist here; onChanged refreshes the layout from the adapter's new
            // data.
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");

    }

    /**
     * Mirror of selectSatisfiedFace for the angry face; it also shows the tip text asking for a
     * reason.
     */
    private void selectDissatisfiedFace(CommentAndShowOrderFragment fragment,Object o) {

        tvCommentAngry.setTextColor(getColor(R.color.color_e98c22));
        tvCommentGood.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tvCommentAngry.setBackgroundResource(R.drawable.shape_round_fbf5e2_solid_bg);
        tvCommentGood.setBackgroundResource(R.drawable.shape_round_f2f2f2_solid_bg);
        satisfied = false;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("“请选择原因，我们会对配送员进行考核”");

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("不满意") ? entityMap.get("不满意") : null;
        if(orderCommentDataEntity != null) {
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");
    }

    /**
     * Seal-row version of the satisfied choice; the unchosen option takes the grey solid
     * background instead of the stroke.
     */
    private void selectSatisfiedBuckle(CommentAndShowOrderFragment fragment,Object o) {
        tvUnbuckle.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tvBuckled.setTextColor(getColor(R.color.color_e98c22));
        layoutUnbuckle.setBackgroundResource(R.drawable.shape_corner_12dp_f2f2f2_solid_bg);
        layoutBuckled.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
        satisfied = true;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.GONE);

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("满意") ? entityMap.get("满意") : null;
        if(orderCommentDataEntity != null) {
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");
    }

    /**
     * Seal-row version of the dissatisfied choice, with the same tip as the face row.
     */
    private void selectDissatisfiedBuckle(CommentAndShowOrderFragment fragment,Object o) {
        tvUnbuckle.setTextColor(getColor(R.color.color_e98c22));
        tvBuckled.setTextColor(getColor(com.biz.http.R.color.color_666666));
        layoutUnbuckle.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
        layoutBuckled.setBackgroundResource(R.drawable.shape_corner_12dp_f2f2f2_solid_bg);
        satisfied = false;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("“请选择原因，我们会对配送员进行考核”");

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("不满意") ? entityMap.get("不满意") : null;
        if(orderCommentDataEntity != null) {
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");
    }

    /**
     * Lock-row version of the satisfied choice.
     */
    private void selectSatisfiedLock(CommentAndShowOrderFragment fragment,Object o) {
        tvUnlock.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tvLocked.setTextColor(getColor(R.color.color_e98c22));
        layoutUnlock.setBackgroundResource(R.drawable.shape_corner_12dp_f2f2f2_solid_bg);
        layoutLocked.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
        satisfied = true;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.GONE);

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("满意") ? entityMap.get("满意") : null;
        if(orderCommentDataEntity != null) {
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");
    }

    /**
     * Lock-row version of the dissatisfied choice.
     */
    private void selectDissatisfiedLock(CommentAndShowOrderFragment fragment,Object o) {
        tvUnlock.setTextColor(getColor(R.color.color_e98c22));
        tvLocked.setTextColor(getColor(com.biz.http.R.color.color_666666));
        layoutUnlock.setBackgroundResource(R.drawable.shape_corner_e98c22_stroke_12dp);
        layoutLocked.setBackgroundResource(R.drawable.shape_corner_12dp_f2f2f2_solid_bg);
        satisfied = false;
        fragment.nextButton.setEnabled(true);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("“请选择原因，我们会对配送员进行考核”");

        //刷新标签
        OrderCommentDataEntity orderCommentDataEntity = entityMap.containsKey("不满意") ? entityMap.get("不满意") : null;
        if(orderCommentDataEntity != null) {
            tagAdapter.setData(orderCommentDataEntity.evaluationLabelVos);
            mTagFlowLayout.onChanged();
        }
        //清空输入框
        editComment.setVisibility(View.GONE);
        tvReasonCount.setVisibility(View.GONE);
        editComment.setText("");
    }

    /**
     * Appends a write-review label with id -1 to each group's own list, which changes the caller's
     * objects, then indexes the groups by desc and installs a fresh adapter. A group whose label
     * list is null gets no write entry but is still indexed. Null or empty input returns before
     * any adapter is made.
     */
    public void setEvaluationData(List<OrderCommentDataEntity> list) {
        if (list == null || list.size() == 0) return;
        for (OrderCommentDataEntity dataEntity : list) {
            if (dataEntity.evaluationLabelVos != null) {
                // The write entry goes last: buildOverallEntity skips it by position, while the
                // tag view recognises it by its -1 id.
                dataEntity.evaluationLabelVos.add(new OrderCommentLableEntity("-1", "写评价"));
            }

            entityMap.put(dataEntity.desc, dataEntity);
        }

        // The adapter starts without data until a select handler loads one group into it.
        tagAdapter = new LabelAdapter();
        mTagFlowLayout.setAdapter(tagAdapter);
    }


    /**
     * Shows exactly one of the three option rows with its heading. The lock and seal rows use the
     * second title and its icons; the face row uses tvTitle and sets the face icons and texts.
     */
    public void updateTitleMode(boolean isDelivery,boolean isUseLock) {
        if (isDelivery && isUseLock) {
            tvTitle.setVisibility(View.GONE);
            layoutSecondTitle.setVisibility(View.VISIBLE);
            tvSecondTitle.setText("安全锁是否锁在配送箱上");
            ivCheckOk.setVisibility(View.GONE);
            ivCheckError.setVisibility(View.GONE);
            ivLocked.setVisibility(View.VISIBLE);
            ivUnlock.setVisibility(View.VISIBLE);
            layoutDeliveryLock.setVisibility(View.VISIBLE);
            layoutFace.setVisibility(View.GONE);
            layoutDeliveryBuckle.setVisibility(View.GONE);
        }
        else if(isDelivery){
            tvTitle.setVisibility(View.GONE);
            layoutSecondTitle.setVisibility(View.VISIBLE);
            tvSecondTitle.setText("安全锁(贴)与小票安全码是否一致");
            ivCheckOk.setVisibility(View.VISIBLE);
            ivCheckError.setVisibility(View.VISIBLE);
            ivLocked.setVisibility(View.GONE);
            ivUnlock.setVisibility(View.GONE);
            layoutDeliveryLock.setVisibility(View.GONE);
            layoutFace.setVisibility(View.GONE);
            layoutDeliveryBuckle.setVisibility(View.VISIBLE);
        }
        else {
            tvTitle.setVisibility(View.VISIBLE);
            layoutSecondTitle.setVisibility(View.GONE);
            ivCheckOk.setVisibility(View.GONE);
            ivCheckError.setVisibility(View.GONE);
            ivLocked.setVisibility(View.GONE);
            ivUnlock.setVisibility(View.GONE);
            layoutDeliveryLock.setVisibility(View.GONE);
            layoutFace.setVisibility(View.VISIBLE);
            layoutDeliveryBuckle.setVisibility(View.GONE);
            ivLeftCircle.setImageResource(R.drawable.vector_face_angry);
            ivRightCircle.setImageResource(R.drawable.vector_face_good);
            tvCommentAngry.setText(R.string.text_unsatisfied);
            tvCommentGood.setText(R.string.text_satisfied);
        }
    }

    /**
     * Returns null when this header produces no rating: replay modes, third-party orders not rated
     * as a store, and STORE_SETTLE. Otherwise it fills and returns the shared overallEntity.
     */
    public OrderCommentOverallEntity buildOverallEntity(String orderCode) {
        if(isComprehensiveEvaluation || isDeliveryEvaluation || (TextUtils.equals(deliveryType,"THRID_TRANSPORT") && !TextUtils.equals(evaluationType,"DEPOT")) || TextUtils.equals(deliveryType,"STORE_SETTLE")) {
            return null;
        }
        // Text counts only while the box is visible, so a box hidden by another choice or by
        // unchecking the write tag contributes an empty string.
        overallEntity.content = editComment.getVisibility() == View.VISIBLE ? editComment.getText().toString() : "";
        // Satisfied scores 50, otherwise 10.
        overallEntity.score = satisfied ? 50 : 10;
        List<String> tags = ListUtils.newArrayList();
        // Example: labels A and B plus the write entry give a count of 3, so selected positions 0
        // and 2 yield tags [A], because position 2 is the write entry.
        for (Integer selectPos : mTagFlowLayout.getSelectedList()) {
            // the last tag is the "write a review" entry
            if (selectPos == tagAdapter.getCount() - 1) continue;
            OrderCommentLableEntity lableEntity = tagAdapter.getItem(selectPos);
            tags.add(lableEntity.name);
        }
        overallEntity.evaluationLabels = tags;
        overallEntity.orderCode = orderCode;
        overallEntity.evaluationType = evaluationType;

        // The anonymous box counts even when hidden, as only its checked state is read.
        overallEntity.anonymousType = checkboxAnonymous.isChecked() ? "ANONYMOUS" : "NOTANONYMOUS";
        overallEntity.satisfactionType = satisfied ? "SATISFACTION" : "DISSATISFIED";

        return overallEntity;
    }

    /**
     * Rewrites the count in place. Starting from /50 the slash is at index 0, so typing 5
     * characters gives 5/50; the slash then sits at index 1, and 12 characters turn it into 12/50.
     * The toast fires on each change that leaves 50 or more characters.
     */
    private void updateReasonCount(String str) {
        lastSlashIndex = reasonCountText.lastIndexOf("/");
        reasonCountText.replace(0, lastSlashIndex, String.valueOf(str.length()));
        tvReasonCount.setText(reasonCountText.toString());
        if (str.length() >= 50) ToastUtils.showShort(getActivity(), "最多可输入50个字");
    }


    private void onQuestionClick(Object o) {
        DialogUtil.showQuestionDialog(getActivity());
    }

    /**
     * EventBus calls this on the main thread for each posted LongHolder. A null or non-positive
     * timestamp is ignored; otherwise it becomes the rider card's delivery time and stays in
     * overallEntity for buildOverallEntity's result and for later correction panels.
     */
    public void onEventMainThread(LongHolder longHolder) {
        if (longHolder.timestamp != null && longHolder.timestamp > 0) {
            overallEntity.calibrationTime = longHolder.timestamp;
            tvDeliveryTime.setText(DateUtils.format(longHolder.timestamp, "yyyy-MM-dd HH:mm:ss") + "送达");
        }
    }


    /**
     * Renders each label as a TagView whose colours and background follow its state, and routes
     * clicks through onTagClick so the write entry can show or hide the comment box before its
     * selection toggles.
     */
    private class LabelAdapter extends TagFlowAdapter<OrderCommentLableEntity> {

        @Override
        public View getView(FlowLayout parent, int position, OrderCommentLableEntity entity) {

            TagFlowLayout tagFlowLayout = (TagFlowLayout) parent;

            TagView tagView = new TagView(parent.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Margin, padding and text size are all converted from dp to pixels, which is why
            // setTextSize uses the pixel unit.
            params.setMargins(0, 0, DensityUtils.dp2px(10), 0);
            tagView.setPadding(DensityUtils.dp2px(parent.getContext(), 15), DensityUtils.dp2px(parent.getContext(), 7),
                    DensityUtils.dp2px(parent.getContext(), 15), DensityUtils.dp2px(parent.getContext(), 7));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(parent.getContext(), 12));
            tagView.setLayoutParams(params);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(DrawableUtils.createThreeColorStateList(com.biz.http.R.color.color_666666, R.color.color_004dbb, R.color.color_999999));
            tagView.setBackground(DrawableUtils.createSelectorDrawableWithDisabled(DrawableUtils.createStrokedDrawable(R.color.color_f2f2f2, R.color.color_f2f2f2, 20),
                    DrawableUtils.createStrokedDrawable(R.color.color_transparent, R.color.color_004dbb, 20), DrawableUtils.createStrokedDrawable(R.color.color_d9d9d9, R.color
                            .color_d9d9d9, 20)));
            tagView.setTag(entity);

            tagView.setText(entity == null ? "" : entity.name);
            // Selected mirrors the checked state so the state colour lists show the right look.
            tagView.setSelected(tagView.isChecked());

            // The write entry gets a pen icon, filled when checked; every other tag has its
            // compound drawables cleared.
            if (TextUtils.equals("-1", entity.id)) {
                tagView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawableWithBounds(getActivity(),
                        tagView.isChecked() ? R.drawable.vector_pen : R.drawable.vector_pen_unchecked), null, null, null);
                tagView.setCompoundDrawablePadding(DensityUtils.dp2px(5));
            } else {
                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            tagView.setOnClickListener(v -> onTagClick(entity, tagView, tagFlowLayout, position, v));

            return tagView;
        }

        /**
         * Reads the checked state before toggleSelect changes it: an unchecked write entry being
         * checked shows the comment box, the counter and the filled pen, while a checked one hides
         * them. Views whose tag is not a label entity are ignored.
         */
        private void onTagClick(OrderCommentLableEntity entity, TagView tagView, TagFlowLayout
                parent, int position, View v) {
            if (v.getTag() == null || !(v.getTag() instanceof OrderCommentLableEntity)) return;
            if (TextUtils.equals("-1", entity.id)) {

                editComment.setVisibility(tagView.isChecked() ? View.GONE : View.VISIBLE);
                tvReasonCount.setVisibility(tagView.isChecked() ? View.GONE : View.VISIBLE);

                tagView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawableWithBounds(getActivity(),
                        tagView.isChecked() ? R.drawable.vector_pen_unchecked : R.drawable.vector_pen), null, null, null);
            }
            // Selection toggles last for every tag, so the visibility choice above sees the old
            // state.
            parent.toggleSelect(tagView, position);
        }
    }



}
