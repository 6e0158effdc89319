/*
 * Shows the account-security screen as a list of strings from a resource array. Tapping the first
 * row opens the password-change fragment, and the other rows do nothing.
 */
package com.biz.ui.user;

import android.view.View;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.ui.user.password.PwdChangeFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class AccountSecureFragment extends BaseListFragment {

	@Override
	protected void setupList() {
		setTitle(R.string.text_account_security);
		BaseQuickAdapter adapter = new SecureAdapter();
		recyclerView.setAdapter(adapter);
		// Rows follow the array order, so position 0 in onItemClick is the array's first entry.
		adapter.setNewData(ListUtils.listOf(getResources().getStringArray(R.array.array_secure)));
		adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1,view,position));
	}

	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Only position 0 has a case; any other position falls through without action.
		switch (position){
			case 0:
				ActivityRouter.create().startFragment(getBaseActivity(), PwdChangeFragment.class);
				break;
		}
	}

	class SecureAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

		public SecureAdapter() {
			super(R.layout.item_settings_layout);
		}

		@Override
		protected void convert(BaseViewHolder helper, String s) {
			// Each row gets only its text; no icon or value is set.
			helper.setText(butterknife.R.id.title, s);
		}
	}
}
