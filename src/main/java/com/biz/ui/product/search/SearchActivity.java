/*
 * Runs the search screen: a search box above one container that holds three stacked fragments. The
 * overlay shows history and hot words, the suggest fragment shows live suggestions, and the list
 * fragment shows results. Focus, text changes and key presses decide which fragment is shown. A
 * keyword emitted by SearchViewModel goes to applyKeyword, which fills the box and switches to
 * results. The text watcher is detached around every text change made by code, so only typing
 * fetches suggestions. Back returns from the overlay or suggestions to the last results before it
 * closes the screen.
 */
package com.biz.ui.product.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.biz.base.BaseLiveDataActivity;
import com.biz.http.R;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.google.android.material.appbar.AppBarLayout;

public class SearchActivity extends BaseLiveDataActivity<SearchViewModel> {

  private AppBarLayout appBar;
  private CartViewModel cartViewModel;
  private Fragment      listFragment;
  private Fragment      overlayFragment;
  private Fragment      suggestFragment;
  private FrameLayout   frameHolder;
  private EditText      searchEdit;
  private TextView      searchButton;
  /**
   * Kept in a field so removeSearchTextWatcher can detach exactly this instance.
   */
  private TextWatcher   textWatcher;
  private View          deleteButton;
  private View          cartButton;
  private TextView      cartRedDot;
  /**
   * Last keyword applied from the view model, put back into the box when back leaves the overlay
   * or suggestions.
   */
  private String        lastKeyword;

  /**
   * Each call attaches a new watcher. In this file it is always preceded by a removal, or runs
   * once in onCreate, so only one watcher is ever attached.
   */
  private void addSearchTextWatcher() {
    searchEdit.addTextChangedListener(
        textWatcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
            // Non-empty text shows the suggest panel, fetches suggestions for the current text and
            // shows the delete button. Clearing the text reverses this and brings the overlay
            // back.
            if (!TextUtils.isEmpty(s)) {
              if ((suggestFragment != null) && !suggestFragment.isVisible()) {
                FragmentManager fm              = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.show(suggestFragment);
                transaction.commitAllowingStateLoss();
              }

              if (!TextUtils.isEmpty(s)) {
                viewModel.fetchSuggestions(s.toString());
              }
              deleteButton.setVisibility(View.VISIBLE);
            } else {
              deleteButton.setVisibility(View.GONE);
              // Posting an empty list wipes the old suggestions, so the panel starts empty for the
              // next query.
              viewModel.getSuggestionsLiveData().postValue(ListUtils.newArrayList());
              FragmentManager fm              = getSupportFragmentManager();
              FragmentTransaction transaction = fm.beginTransaction();
              transaction.show(overlayFragment);
              transaction.hide(suggestFragment);
              transaction.commitAllowingStateLoss();
            }
          }
        }
    );

  }

  /**
   * Empty text does not search; focus goes back to the box so the user can keep typing.
   */
  private void onSearchClicked(Object o) {
    searchEdit.clearFocus();
    String name = searchEdit.getText().toString();
    if (!TextUtils.isEmpty(name)) {
      // The fixed label marks this search as typed by hand; onSearchKey sends the same label.
      viewModel.search(name, "手动输入");
    } else {
      searchEdit.requestFocus();
    }
  }

  /**
   * Only gaining focus does anything. With empty text the overlay is shown over the results. With
   * text, suggestions for that text are fetched and the suggest panel is shown.
   */
  private void onSearchFocusChanged(View view, boolean hasFocus) {
    if (hasFocus) {
      if (TextUtils.isEmpty(searchEdit.getText())) {
        if (!overlayFragment.isVisible()) {
          FragmentManager fm              = getSupportFragmentManager();
          FragmentTransaction transaction = fm.beginTransaction();
          transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
          transaction.show(overlayFragment);
          if (listFragment != null) {
            transaction.hide(listFragment);
          }
          transaction.commitAllowingStateLoss();
        }
      } else {
        deleteButton.setVisibility(View.VISIBLE);
        if ((suggestFragment != null) && !suggestFragment.isVisible()) {
          viewModel.fetchSuggestions(searchEdit.getText().toString());

          FragmentManager fm              = getSupportFragmentManager();
          FragmentTransaction transaction = fm.beginTransaction();

          transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
          transaction.show(suggestFragment);
          if (overlayFragment != null) {
            overlayFragment.isVisible();
          }

          if (listFragment != null) {
            listFragment.isVisible();
          }

          transaction.commitAllowingStateLoss();
        }
      }
    }
  }

  /**
   * Acts only on key-up of SEARCH or ENTER, so one press searches once and not on both down and
   * up. Empty text consumes the event and returns true. A real search returns false, so the key
   * event still passes on.
   */
  private boolean onSearchKey(View view, int keycode, KeyEvent keyEvent) {
    if (((keycode == KeyEvent.KEYCODE_SEARCH) || (keycode == KeyEvent.KEYCODE_ENTER))
        && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
      view.clearFocus();
      String name = searchEdit.getText().toString();
      if (TextUtils.isEmpty(name)) {
        searchEdit.requestFocus();
        return true;
      } else {
        viewModel.search(name, "手动输入");
      }
    }
    return false;
  }

  /**
   * The watcher is detached while the text is set, so putting in the keyword does not fetch
   * suggestions or reopen the suggest panel. A null keyword clears the box and also clears
   * lastKeyword.
   */
  private void applyKeyword(String keyword) {
    removeSearchTextWatcher();

    if (searchEdit != null) {
      searchEdit.setText((keyword == null) ? "" : keyword);
      lastKeyword = keyword;
      deleteButton.setVisibility(View.GONE);
    }

    addSearchTextWatcher();

    FragmentManager fm              = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();

    // The overlay is swapped for results only when a list fragment exists; otherwise only the
    // keyboard is hidden.
    if ((overlayFragment != null) && overlayFragment.isVisible()) {
      hideKeyboard();
      transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
      if (listFragment != null) {
        transaction.hide(overlayFragment);
        transaction.show(listFragment);
      }
    }

    if ((suggestFragment != null) && suggestFragment.isVisible()) {
      hideKeyboard();
      transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
      transaction.hide(suggestFragment);
      if (listFragment != null) {
        transaction.hide(suggestFragment);
        transaction.show(listFragment);
      }
    }

    // Committed even when no step was staged above, so an empty transaction is harmless here.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Acts only while suggestions are visible. Setting "" with the watcher attached also runs its
   * empty-text branch, which clears the suggestions.
   */
  private void onDeleteClicked(Object o) {
    if (suggestFragment.isVisible()) {
      searchEdit.setText("");
      FragmentManager fm              = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();

      transaction.hide(suggestFragment);
      transaction.show(overlayFragment);

      transaction.commitAllowingStateLoss();
    }
  }

  private void onCartClicked(Object o) {
    ActivityRouter.create().setClass(
        getActivity(),
        NowCartActivity.class
    ).start();
  }

  /**
   * The null check makes a second removal do nothing, so this can be called at any time.
   */
  private void removeSearchTextWatcher() {
    if (textWatcher != null) {
      searchEdit.removeTextChangedListener(textWatcher);
      textWatcher = null;
    }
  }

  public static void start(Context context) {
    ActivityRouter.create().setAnim(
        R.anim.abc_fade_in,
        R.anim.abc_fade_out
    ).setClass(context, SearchActivity.class).start();
  }

  /**
   * If results are loaded behind a visible overlay or suggest panel, back shows the results again
   * and puts back their keyword. For example, after searching "tea" and clearing the box, back
   * shows the "tea" results with "tea" in the box. Otherwise the activity closes as usual.
   */
  @Override
  public void onBackPressed() {
    if (listFragment.isVisible()
        && (suggestFragment.isVisible() || overlayFragment.isVisible())) {
      FragmentManager fm              = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
      transaction.show(listFragment);
      transaction.hide(suggestFragment);
      transaction.hide(overlayFragment);
      transaction.commitAllowingStateLoss();

      // The watcher is detached so restoring the text does not reopen suggestions.
      removeSearchTextWatcher();
      searchEdit.setText((lastKeyword == null) ? "" : lastKeyword);
      searchEdit.clearFocus();
      addSearchTextWatcher();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStatusBarColor needs API 21. The layout flags let the content draw under the now
    // transparent status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getActivity().getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      );
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    setContentView(com.sytelio.b2c.R.layout.activity_search_layout);

    viewModel = SearchViewModel.forActivity(this);
    cartViewModel = CartViewModel.obtainForActivity(this);
    initViewModel(viewModel);

    appBar = findViewById(com.sytelio.b2c.R.id.appbar);
    frameHolder = findViewById(com.sytelio.b2c.R.id.frame_holder);
    cartButton = findViewById(com.sytelio.b2c.R.id.iv_cart);
    cartRedDot = findViewById(com.sytelio.b2c.R.id.tv_red_dot);

    // Overlay and suggest fragments are created here, and the list fragment inside the add call;
    // the null checks elsewhere cover them before onCreate has run.
    overlayFragment = new SearchOverlayFragment();
    suggestFragment = new SearchSuggestFragment();
    getIntent().getIntExtra("KEY_TYPE", 20);

    FragmentManager fm              = getSupportFragmentManager();
    Fragment restoredOverlay        = fm.findFragmentByTag(SearchOverlayFragment.class.getName());
    Fragment restoredList           = fm.findFragmentByTag(SearchListFragment.class.getName());
    Fragment restoredSuggest        = fm.findFragmentByTag(SearchSuggestFragment.class.getName());
    if ((restoredOverlay != null) && (restoredList != null) && (restoredSuggest != null)) {
      overlayFragment = restoredOverlay;
      listFragment = restoredList;
      suggestFragment = restoredSuggest;
    } else {
    FragmentTransaction transaction = fm.beginTransaction();
    // All three fragments share frame_holder. List and suggest are hidden straight away, so the
    // overlay is the first thing shown.
    transaction.add(com.sytelio.b2c.R.id.frame_holder, listFragment = new SearchListFragment(), SearchListFragment.class.getName());
    transaction.add(com.sytelio.b2c.R.id.frame_holder, overlayFragment, SearchOverlayFragment.class.getName());
    transaction.add(com.sytelio.b2c.R.id.frame_holder, suggestFragment, SearchSuggestFragment.class.getName());
    transaction.hide(listFragment);
    transaction.hide(suggestFragment);
    transaction.commitAllowingStateLoss();
    }

    // The cart badge is set only once, at creation. A count of 0 hides it, and 3 shows "3".
    int count = cartViewModel.getCartCount();
    if (cartRedDot != null) {
      if (count == 0) {
        cartRedDot.setVisibility(View.GONE);
      } else {
        cartRedDot.setVisibility(View.VISIBLE);
        cartRedDot.setText(String.format("%d", count));
      }
    }

    deleteButton = findViewById(com.sytelio.b2c.R.id.iv_delete);
    searchButton = findViewById(com.sytelio.b2c.R.id.tv_search);

    ViewClicks.clicks(searchButton)
              .subscribe(this::onSearchClicked);

    searchEdit = findViewById(com.sytelio.b2c.R.id.edit_search);
    // The focus listener is attached later, so this first focus does not run onSearchFocusChanged;
    // the overlay is already shown by the transaction above.
    searchEdit.requestFocus();
    searchEdit.setFilters(
        new InputFilter[] {
            new InputFilter() {
              // Drops typed spaces
              @Override
              public CharSequence filter(
                  CharSequence source,
                  int start,
                  int end,
                  Spanned dest,
                  int dstart,
                  int dend
              ) {
                // Matches only when the inserted text is exactly one space. Returning "" drops it,
                // and null keeps the input unchanged. Pasted text such as "a b" is not equal to "
                // ", so its spaces stay.
                if (source.equals(" ")) {
                  return "";
                }
                return null;
              }
            }
        });
    searchEdit.setOnFocusChangeListener(this::onSearchFocusChanged);
    searchEdit.setOnKeyListener(this::onSearchKey);
    addSearchTextWatcher();

    // Each emitted keyword, whether from history, hot words or a typed search, ends up in
    // applyKeyword and switches to the results.
    viewModel.getKeywordLiveData().observe(this, this::applyKeyword);

    ViewClicks.clicks(deleteButton).subscribe(this::onDeleteClicked);
    ViewClicks.clicks(cartButton).subscribe(this::onCartClicked);
  }

}
