/*
 * Shows the member's growth tasks as a vertical list and links to the growth record. On view
 * creation it observes the view model's task LiveData, shows progress and asks the view model to
 * load. Each result hides progress, sets the heading text and hands the adapter a fresh list. The
 * view model is created in onAttach, so it exists before onViewCreated uses it.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.MemberTaskInfoEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * 成长任务: the member's growth tasks (/integralAndGrow/taskShow) in the order MemberTaskAdapter
 * draws them (profile, questionnaire, mini-program order, review), and the way to the growth
 * record (MemberGrowDetailFragment).
 */
public class MemberGrowTaskFragment extends BaseLiveDataFragment<MemberCenterViewModel> {

    /**
     * Filled from entity.wordShow on each non-null result; left as it was when the result is null.
     */
    private TextView wordShowText;
    private MemberTaskAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initViewModel(MemberCenterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_grow_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_member_grow_task);
        wordShowText = view.findViewById(R.id.tv_desc);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemberTaskAdapter();
        recyclerView.setAdapter(adapter);
        ViewClicks.clicks(view.findViewById(R.id.tv_grow_detail))
                .subscribe(o -> ActivityRouter.create().startFragment(getContext(), MemberGrowDetailFragment.class));
        // Observed before loading starts, with the fragment as lifecycle owner, so each posted
        // result reaches showTasks while the fragment is active.
        viewModel.getMemberTask().observe(this, this::showTasks);
        setProgressVisible(true);
        viewModel.loadMemberTask();
    }

    private void showTasks(MemberTaskInfoEntity entity) {
        setProgressVisible(false);
        // A null entity yields an empty list, so the adapter shows no rows but progress still
        // stops.
        List<Object> tasks = ListUtils.newArrayList();
        if (entity != null) {
            wordShowText.setText(entity.wordShow);
            // Four slots always go in this fixed order, so each task keeps its position: with
            // interest null the list is [base, placeholder, applet, evaluate], still four entries.
            addTask(tasks, entity.base);
            addTask(tasks, entity.interest);
            addTask(tasks, entity.applet);
            addTask(tasks, entity.evaluate);
        }
        adapter.setNewData(tasks);
    }

    /**
     * A null task becomes a bare Object placeholder, so later tasks keep their positions; how it
     * is drawn is up to MemberTaskAdapter.
     */
    private static void addTask(List<Object> tasks, Object task) {
        tasks.add(task == null ? new Object() : task);
    }
}
