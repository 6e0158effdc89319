/*
 * Lets the user type a label of at most two characters and saves it through AddressLabelViewModel.
 * The label either renames the LabelInfo passed in the arguments or is built as a new one.
 * onCreateView finds the views and calls initViews to read the arguments and wire the save button,
 * and onViewCreated observes the label list. When a non-null list comes back, the fragment posts
 * an EventLabel with the saved name on the default EventBus and removes itself.
 */
package com.biz.ui.user.address;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.event.EventLabel;
import com.biz.model.entity.LabelInfo;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.biz.util.ValidationUtils;

public class AddAddressLabelFragment extends BaseLiveDataFragment<AddressLabelViewModel> implements BackPressHandler {

    /**
     * Null means a new label is being created; it is set from the arguments in initViews and
     * reused across save taps.
     */
    private LabelInfo labelInfo;
    private EditText labelNameEdit;
    /**
     * Kept because the save result delivers a list, not the name that was just sent.
     */
    private String savedLabelName;
    private TextView saveButton;

    private void initViews() {
        Bundle arguments = getArguments();
        // Requires arguments to be set, as newInstance does; newInstance puts no label in the
        // bundle, so that path always creates a new label.
        labelInfo = arguments.getParcelable("KEY_LABEL_INFO");

        if (labelInfo != null) {
            labelNameEdit.setText(labelInfo.labelName);
        }

        saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(View view) {
        hideKeyboard();
        final String labelName = labelNameEdit.getText().toString().trim();

        // The text is trimmed first, so text made only of spaces counts as empty; each failing
        // check returns before progress is shown.
        if (TextUtils.isEmpty(labelName)) {
            ToastUtils.showShort(getContext(), "请输入标签名称");
            return;
        }

        if (!ValidationUtils.checkInput(getContext(), labelName)) {
            return;
        }

        // Names longer than two characters after trimming are rejected, matching the two-character
        // input filter set in onCreateView.
        if (labelName.length() > 2) {
            ToastUtils.showShort(getContext(), "标签名称长度过长");
            return;
        }

        setProgressVisible(true);

        // An existing label is edited in place; a new one gets type "other" and id 0.
        if (labelInfo != null) {
            labelInfo.labelName = labelName;
        } else {
            labelInfo = new LabelInfo();

            labelInfo.labelName = labelName;

            labelInfo.labelType = "other";

            labelInfo.id = 0L;
        }

        savedLabelName = labelName;

        viewModel.saveLabel(labelInfo);
    }

    private void onRootClick(View view) {
        onBackPressed();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * A null list only clears the progress indicator and keeps the screen open.
     */
    private void onLabelSaved(List<LabelInfo> labelInfo) {
        setProgressVisible(false);

        if (labelInfo != null) {
            EventBus.getDefault().post(new EventLabel(savedLabelName));

            onBackPressed();
        }
    }

    public static AddAddressLabelFragment newInstance() {
        Bundle args = new Bundle();

        AddAddressLabelFragment fragment = new AddAddressLabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fragment.toString includes the instance's identity hash, so the tag differs per
        // instance.
        String tag = this.getClass()
                .getCanonicalName()
                .toString() + this.toString();

        initViewModel(AddressLabelViewModel.class, tag, true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_add_address_label, container, false);

        saveButton = root.findViewById(R.id.tvRightButton);
        labelNameEdit = root.findViewById(R.id.etLabelName);

        labelNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        toolbar = root.findViewById(R.id.toolbar);

        root.findViewById(R.id.rootview).setOnClickListener(this::onRootClick);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        initViews();

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getLabelList()
                .observe(this, this::onLabelSaved);
    }

    @Override
    public boolean onBackPressed() {
        getFragmentManager().beginTransaction()
                .remove(this)
                .commitNowAllowingStateLoss();

        return true;
    }
}
