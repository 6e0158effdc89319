/*
 * Binds a fixed list of four member growth tasks, choosing each row's texts and tap action by its
 * layout position rather than by the bound item. The first two rows open web pages through
 * UrlOpener. The third launches the mini-program home page, and the fourth opens the order list
 * after a login check.
 */
package com.biz.ui.user.member;

import android.view.View;

import app.api.UserManager;

import com.biz.base.BaseViewHolder;
import com.biz.share.model.MiniProgramLauncher;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class MemberTaskAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Created on the first tap of the mini-program row and reused afterwards, keeping the context
     * of the row that created it.
     */
    private MiniProgramLauncher miniProgramLauncher;

    public MemberTaskAdapter() {
        super(R.layout.item_member_task);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The item object is never read, and rows past position 3 match no case, so they keep the
        // layout's default texts and get no click handler.
        switch (holder.getLayoutPosition()) {
            case 0:
                holder.setVisibility(butterknife.R.id.icon, View.GONE);
                holder.setText(R.id.tv_name, "完善基础信息");
                holder.setText(R.id.tv_progress, "（0/4）");
                holder.setText(R.id.tv_desc, "完善4项信息，奖励40成长值");
                // A new click subscription is attached every time this row is bound.
                ViewClicks.clicks(holder.getView(R.id.btn)).subscribe(o -> {
                    UrlOpener.open(holder.getContext(), "https://dev-webapp.example/memberRights/perfectInfo.html");
                });
                break;
            case 1:
                holder.setVisibility(butterknife.R.id.icon, View.GONE);
                holder.setText(R.id.tv_name, "完成调查问卷");
                holder.setText(R.id.tv_progress, "（0/4）");
                holder.setText(R.id.tv_desc, "完善4项信息，奖励40成长值");
                ViewClicks.clicks(holder.getView(R.id.btn)).subscribe(o -> {
                    UrlOpener.open(holder.getContext(), "https://dev-webapp.example/memberRights/task.html");
                });
                break;
            case 2:
                holder.setVisibility(butterknife.R.id.icon, View.GONE);
                holder.setText(R.id.tv_name, "完成小程序下单一次");
                holder.setText(R.id.tv_progress, "（0/1）");
                holder.setText(R.id.tv_desc, "奖励50成长值");
                ViewClicks.clicks(holder.getView(R.id.btn)).subscribe(o -> {
                    openHomePage(holder, o);
                });
                break;
            case 3:
                holder.setVisibility(butterknife.R.id.icon, View.GONE);
                holder.setText(R.id.tv_name, "完成评价一次");
                holder.setText(R.id.tv_progress, "（0/1）");
                holder.setText(R.id.tv_desc, "奖励50成长值");
                ViewClicks.clicks(holder.getView(R.id.btn)).subscribe(o -> {
                    // The order tab screen, with type 4, is opened only when startLoginIfNeeded
                    // returns false.
                    if (!UserManager.getInstance().startLoginIfNeeded(holder.getContext())) {
                        ActivityRouter.create(holder.getContext(), OrderTabActivity.class)
                                .putExtra("KEY_TYPE", 4)
                                .start();
                    }
                });
                break;
        }
    }

    private void openHomePage(BaseViewHolder holder, Object o) {
        if(null == miniProgramLauncher){
            miniProgramLauncher = new MiniProgramLauncher(holder.getContext());
        }
        // Every tap after the first reuses the same launcher for the home page path.
        miniProgramLauncher.launch("/pages/home");
    }
}
