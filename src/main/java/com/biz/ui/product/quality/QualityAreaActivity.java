/*
 * Runs a product-area search screen that stacks a list fragment and a suggestion fragment in one
 * frame and toggles between them as the search box changes. Typing shows the suggestions and asks
 * QualityViewModel to load them; clearing the text empties them and returns to the list. Search or
 * enter hands the keyword to the view model, and its selected-keyword LiveData drives
 * onKeywordChanged, which writes the text back and returns to the list. The TextWatcher is
 * detached around every programmatic setText so those writes are not treated as typing. A
 * user-change event closes the screen when there is no user or havePresell is false.
 */
package com.biz.ui.product.quality;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserManager;

import com.biz.base.BaseLiveDataActivity;
import com.biz.event.UserChangeEvent;
import com.biz.http.R;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

public class QualityAreaActivity extends BaseLiveDataActivity<QualityViewModel> {
    private AppBarLayout appBarLayout;
    private TextView cancelButton;

    private EditText searchEdit;
    private FrameLayout frameHolder;
    private View deleteIcon;
    private View areaButton;
    private Toolbar toolbar;

    /**
     * Holds the attached watcher; it is null while detached, so removeSearchWatcher does nothing
     * on a second call.
     */
    private TextWatcher searchWatcher;

    /**
     * The last keyword applied from the view model; cancel and back restore it so abandoned typing
     * is discarded.
     */
    private String lastKeyword;
    /**
     * Both fragments are added in onCreate and only shown or hidden, never replaced, so each keeps
     * its state across switches.
     */
    private Fragment listFragment;
    private Fragment suggestFragment;

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(searchWatcher =  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text reveals the suggestions if hidden and loads them for the whole
                // text. Empty text hides the delete icon, posts an empty list so stale suggestions
                // vanish, and brings the list back.
                if (!TextUtils.isEmpty(editable)){
                    if (suggestFragment != null && !suggestFragment.isVisible()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.show(suggestFragment);
                        // commitAllowingStateLoss lets the switch happen even after the activity
                        // state has been saved.
                        transaction.commitAllowingStateLoss();
                    }
                    if (!TextUtils.isEmpty(editable)) {
                        viewModel.loadSuggestions(editable.toString());
                    }
                    deleteIcon.setVisibility(View.VISIBLE);
                }else{
                    deleteIcon.setVisibility(View.GONE);
                    viewModel.getSuggestions().postValue(ListUtils.newArrayList());
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(listFragment);
                    transaction.hide(suggestFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Gaining focus collapses the toolbar into search mode, and if text is already present it
     * reloads suggestions and fades them in. Losing focus re-expands the toolbar.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            setToolbarExpanded(false);
            if (TextUtils.isEmpty(searchEdit.getText())) {
                return;
            }
            deleteIcon.setVisibility(View.VISIBLE);
            if (suggestFragment != null && !suggestFragment.isVisible()) {
                viewModel.loadSuggestions(searchEdit.getText().toString());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.abc_fade_in,
                        R.anim.abc_fade_out
                );
                transaction.show(suggestFragment);
                if (listFragment != null && listFragment.isVisible()) {

                }
                transaction.commitAllowingStateLoss();
            }
        } else {
            setToolbarExpanded(true);
        }
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Acting only on key-up means one press searches once. Returning false leaves the
        // EditText's own key handling in place.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
                event.getAction() == KeyEvent.ACTION_UP) {
            view.clearFocus();
            String keyword = searchEdit.getText().toString();
            viewModel.searchKeyword(keyword);
        }
        return false;
    }

    private void onKeywordChanged(String keyword) {
        // The watcher is removed first so setting the chosen keyword does not reload suggestions
        // through afterTextChanged. A null keyword shows as empty text while lastKeyword stays
        // null.
        removeSearchWatcher();
        if (searchEdit != null) {
            searchEdit.setText(keyword == null ? "" : keyword);
            lastKeyword = keyword;
            deleteIcon.setVisibility(View.GONE);
        }
        addSearchWatcher();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The keyboard is hidden and the list restored only when suggestions are showing;
        // otherwise an empty transaction is committed.
        if (suggestFragment != null && suggestFragment.isVisible()) {
            hideKeyboard();
            transaction.setCustomAnimations(
                    R.anim.abc_fade_in,
                    R.anim.abc_fade_out
            );
            transaction.hide(suggestFragment);

            if (listFragment != null){
                transaction.hide(suggestFragment);
                transaction.show(listFragment);
            }
        }

        transaction.commitAllowingStateLoss();
    }

    private void onCancelClick(Object view) {
        // Both fragments visible means a search edit is in progress; the list comes back and the
        // last keyword is restored without firing the watcher. Clearing focus afterwards also
        // re-expands the toolbar through onSearchFocusChanged.
        if (listFragment.isVisible() && suggestFragment.isVisible()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.abc_fade_in,
                    R.anim.abc_fade_out
            );
            transaction.show(listFragment);
            transaction.hide(suggestFragment);
            transaction.commitAllowingStateLoss();
            removeSearchWatcher();
            searchEdit.setText(lastKeyword == null ? "" : lastKeyword);
            addSearchWatcher();
        }
        deleteIcon.setVisibility(View.GONE);
        searchEdit.clearFocus();
        hideKeyboard();
    }

    private void onDeleteClick(Object view) {
        // Clearing the text also runs the watcher's empty branch, which performs the same
        // list/suggestion switch.
        if (suggestFragment.isVisible()){
            searchEdit.setText("");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(suggestFragment).show(listFragment).commitAllowingStateLoss();
        }
    }

    private void onCategoryClick(Object view) {
        ActivityRouter.create(getActivity(), CategoryActivity.class)
                .start();
        // Finishes this screen so it is not left under the category screen.
        finish();
    }

    private void removeSearchWatcher() {
        if (searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
    }

    public static void start(Context context) {
        ActivityRouter.create()
                .setAnim(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .setClass(context, QualityAreaActivity.class)
                .start();
    }

    /**
     * Expanded shows the back arrow and area button with a 90dp right inset. Collapsed, used while
     * the search box has focus, drops the navigation icon and shows cancel with a 46dp right
     * inset.
     */
    private void setToolbarExpanded(boolean expanded) {
        if (expanded) {
            toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_back);
            toolbar.setContentInsetsAbsolute(DensityUtils.dp2px(10F), DensityUtils.dp2px(90F));
            areaButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            toolbar.setNavigationIcon(null);
            toolbar.setContentInsetsAbsolute(DensityUtils.dp2px(10F), DensityUtils.dp2px(46F));
            areaButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same restore as cancel while suggestions sit over the list; otherwise back behaves
        // normally.
        if (listFragment.isVisible() && suggestFragment.isVisible()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.abc_fade_in,
                    R.anim.abc_fade_out
            );
            transaction.show(listFragment);
            transaction.hide(suggestFragment);
            transaction.commitAllowingStateLoss();
            removeSearchWatcher();
            searchEdit.setText(lastKeyword == null ? "" : lastKeyword);
            searchEdit.clearFocus();
            addSearchWatcher();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkMode.of(this).setDarkStatusBar(true);

        // Stays registered until onDestroy so user changes reach onEventMainThread for the
        // activity's whole life.
        EventBus.getDefault().register(this);

        setContentView(com.sytelio.b2c.R.layout.activity_quality_layout);
        // Created before the fragments and observers below use it.
        viewModel = QualityViewModel.forActivity(this);
        initViewModel(viewModel);

        appBarLayout = findViewById(com.sytelio.b2c.R.id.appbar);
        toolbar = findViewById(com.sytelio.b2c.R.id.toolbar);
        frameHolder = findViewById(com.sytelio.b2c.R.id.frame_holder);
        cancelButton = findViewById(com.sytelio.b2c.R.id.btn_cancel);
        // A recreated activity gets both fragments back from the fragment manager under their tags.
        listFragment = getSupportFragmentManager().findFragmentByTag(QualityListFragment.class.getName());
        suggestFragment = getSupportFragmentManager().findFragmentByTag(QualitySuggestFragment.class.getName());
        getIntent().getIntExtra("KEY_TYPE", 20);
        if (listFragment == null || suggestFragment == null) {
        // The suggestion fragment is hidden in the same transaction that adds both fragments, so
        // the list is what shows first.
        suggestFragment = new QualitySuggestFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(com.sytelio.b2c.R.id.frame_holder, listFragment = new QualityListFragment(), QualityListFragment.class.getName());
        transaction.add(com.sytelio.b2c.R.id.frame_holder, suggestFragment, QualitySuggestFragment.class.getName());
        transaction.hide(suggestFragment);
        transaction.commitAllowingStateLoss();
        }

        deleteIcon = findViewById(com.sytelio.b2c.R.id.iv_delete);
        areaButton = findViewById(com.sytelio.b2c.R.id.btn_quality_area);
        setToolbarExpanded(true);
        searchEdit = findViewById(com.sytelio.b2c.R.id.edit_search);
        // Drops single-space input
        InputFilter seachTextFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source equal to a single space is replaced with empty text; returning
                // null accepts any other input unchanged.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };

        searchEdit.setFilters(new InputFilter[]{seachTextFilter});
        searchEdit.setOnFocusChangeListener(this::onSearchFocusChanged);
        searchEdit.setOnKeyListener(this::onSearchKey);
        addSearchWatcher();
        // LiveData also delivers an already-selected keyword once the activity starts.
        viewModel.getSelectedKeyword().observe(this, this::onKeywordChanged);
        ViewClicks.clicks(cancelButton).subscribe(this::onCancelClick);
        ViewClicks.clicks(deleteIcon).subscribe(this::onDeleteClick);
        ViewClicks.clicks(areaButton).subscribe(this::onCategoryClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread, so finishing here is done on the UI
     * thread.
     */
    public void onEventMainThread(UserChangeEvent event) {
        if (UserManager.getInstance().getDepot() == null || !UserManager.getInstance().getDepot().havePresell){
            finish();
        }
    }
}
