/*
 * Hosts the nearby-stores fragment under a toolbar that has a search field and one always-visible
 * search action. Pressing the action hides the keyboard and shows progress. It then copies the
 * search text into the view model's keyword and reloads nearby stores through that view model. The
 * fragment is added only on a fresh start, not on recreation.
 */
package com.biz.ui.user.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.biz.base.BaseLiveDataActivity;
import com.sytelio.b2c.R;

public class NearbyStoresActivity extends BaseLiveDataActivity<NearbyStoresViewModel> {

    private EditText searchEdit;

    private boolean onSearchItemClick(MenuItem item) {
        // Id 0 is the search item added in `onCreate`; returning false for other ids leaves them
        // to other handlers.
        if (item.getItemId() == 0) {
            hideKeyboard();
            setProgressVisible(true);

            // When the toolbar has no search field, the previous keyword is kept and the reload
            // still runs.
            if (searchEdit != null) {
                viewModel.setKeyword(searchEdit.getText().toString());
            }
            viewModel.loadNearby();

            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before `super.onCreate` so it applies before any view is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_stores);
        initViewModel(viewModel = NearbyStoresViewModel.ofActivity(this));

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.vector_back);
            MenuItem searchItem = toolbar.getMenu().add(0, 0, 0, "搜索");
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            View lineView = findViewById(com.biz.http.R.id.line);
            lineView.setVisibility(View.GONE);

            searchEdit = (EditText) toolbar.findViewById(R.id.edit_search);

            toolbar.setOnMenuItemClickListener(item -> onSearchItemClick(item));
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_holder, new NearbyStoresFragment(), NearbyStoresFragment.class.getName())
                .commitAllowingStateLoss();
        }
    }

}
