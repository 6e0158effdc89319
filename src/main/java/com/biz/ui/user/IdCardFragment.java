/*
 * Lets the user enter an 18-character ID card number and submit it through UserInfoViewModel, or
 * shows a stored number masked and read-only. Views are bound with ButterKnife in onCreateView and
 * released in onDestroyView. The view model is created in onAttach so it exists before
 * onViewCreated observes its update result. A successful update sets RESULT_OK on the host
 * activity and closes the screen.
 */
package com.biz.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class IdCardFragment extends BaseLiveDataFragment<UserInfoViewModel> {

	@BindView(R.id.et_id_card)
	MaterialEditText etIdCard;
	@BindView(R.id.btn_submit)
	TextView btnSubmit;
	Unbinder unbinder;

	@Override public void onAttach(final Context context) {
		super.onAttach(context);
		initViewModel(UserInfoViewModel.class);
	}

	@Nullable @Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_idcard, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
		setTitle(R.string.text_real_name);
		// Both the raw and the trimmed stored value must be 18 characters long. Only then is the
		// number masked, the field locked and submit hidden; otherwise the field stays empty for
		// entry.
		if (UserManager.getInstance().getIdCard() != null && UserManager.getInstance().getIdCard().length() == 18) {
			String idCard = UserManager.getInstance().getIdCard();
			int lastOneIndex = 17;
			if (idCard != null && idCard.trim().length() == 18) {
				idCard = idCard.trim();
				// Replaces characters 1 to 16 with sixteen asterisks, so an 18-character value
				// keeps only its first and last character.
				etIdCard.setText(idCard.replace(idCard.substring(1, lastOneIndex), "****************"));
				etIdCard.setFocusableInTouchMode(false);
				btnSubmit.setVisibility(View.GONE);
			}
		}

		viewModel.getUpdateResult().observe(this, value -> onSubmitSuccess(value));
		ViewClicks.clicks(btnSubmit).subscribe(value -> onSubmitClick(value));
	}

	private void onSubmitClick(Object value) {
		String idCard = etIdCard.getText().toString();
		//checkIdCard
		if (!TextUtils.isEmpty(idCard) && idCard.length() == 18) {
			viewModel.updateIdCard(idCard);
		} else {
			ToastUtils.showShort(getActivity(), R.string.text_id_tip);
		}
	}

	private void onSubmitSuccess(Object value) {
		getActivity().setResult(Activity.RESULT_OK);
		finish();
	}
}
