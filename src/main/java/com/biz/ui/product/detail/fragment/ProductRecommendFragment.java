/*
 * Shows a list of products in a two-column staggered grid inside a ChildRecyclerView, and
 * getRecyclerView exposes that list to the containing code. Products are given to the constructor
 * and also copied into the arguments, so a fragment rebuilt through the no-argument constructor
 * can restore them in onViewCreated. The cart view model is obtained in onAttach. When it delivers
 * a product that has specification types, and the main activity is on its first tab, a
 * ProductSpecificationFragment is added over the activity content.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.main.MainActivity;
import com.biz.widget.nesterecyclerview.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

public class ProductRecommendFragment extends BaseLiveDataFragment {
    /**
     * Obtained in onAttach and used both by the list adapter and for the specification callback.
     */
    CartViewModel cartViewModel;
    ChildRecyclerView childRecyclerView;
    List<ProductEntity> products;

    public ProductRecommendFragment() {
    }

    /**
     * The list is copied into an ArrayList because the Bundle stores a parcelable ArrayList. A
     * null list leaves the arguments unset.
     */
    public ProductRecommendFragment(List<ProductEntity> products) {
        this.products = products;
        if (products != null) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("KEY_PRODUCTS", new ArrayList<>(products));
            setArguments(args);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        cartViewModel = (CartViewModel) initViewModel(CartViewModel.class, false, false);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public RecyclerView getRecyclerView() {
        return childRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.child_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated child_recyclerview layout must contain a ChildRecyclerView with the id
        // android.R.id.list.
        childRecyclerView = (ChildRecyclerView) findViewById(android.R.id.list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        childRecyclerView.setLayoutManager(manager);
        // The list gets 12dp side margins through LinearLayout parameters, and its padding is
        // cleared.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(12),0,DensityUtils.dp2px(12),0);
        childRecyclerView.setLayoutParams(layoutParams);
        childRecyclerView.setPadding(0,0,0,0);
        // The second argument is a fixed label string, passed as it stands.
        HomeGridRecommendProductAdapter likeAdapter = new HomeGridRecommendProductAdapter(cartViewModel, "首页");
        childRecyclerView.setAdapter(likeAdapter);

        // Every item gets 3.5dp on all four sides, so neighbouring cards are 7dp apart and edge
        // cards sit 3.5dp from the list edge.
        childRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dp = DensityUtils.dp2px(3.5f);
                outRect.top=dp;
                outRect.bottom=dp;
                outRect.right=dp;
                outRect.left=dp;
            }
        });
        // A list passed to the constructor takes precedence; the arguments are used only when the
        // fragment was rebuilt without one.
        if (products == null && getArguments() != null) {
            products = getArguments().getParcelableArrayList("KEY_PRODUCTS");
        }
        likeAdapter.setNewData(products);
        cartViewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::openSpecification);
    }

    /**
     * Always hides the progress indicator first. It then acts only when the host, cast to
     * MainActivity, reports tab index 0, and the payload has a product and a non-empty type list.
     */
    private void openSpecification(ProductAndProductTypeEntity productAndProductTypeEntity) {
        setProgressVisible(false);
        if (((MainActivity) getBaseActivity()).getCurrentTabIndex() != 0)
            return;
        if (productAndProductTypeEntity != null && productAndProductTypeEntity.productEntity != null) {
            if (productAndProductTypeEntity.productTypeEntity != null && productAndProductTypeEntity.productTypeEntity.size() > 0) {
                Fragment fragment = new ProductSpecificationFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_INFO", productAndProductTypeEntity.productTypeEntity);
                // The product code is stored under both KEY_ID and KEY_CODE, next to the product,
                // its types and two fixed boolean flags.
                bundle.putString("KEY_ID", productAndProductTypeEntity.productEntity.productCode);
                bundle.putParcelable("KEY_DATA", productAndProductTypeEntity.productEntity);
                bundle.putBoolean("KEY_TYPE", false);
                bundle.putString("KEY_CODE", productAndProductTypeEntity.productEntity.productCode);
                bundle.putBoolean("KEY_BOOLEAN", true);
                fragment.setArguments(bundle);
                // Uses fade animations from com.biz.http.R and a tag equal to the class name.
                // commitAllowingStateLoss lets the overlay be added even after the activity has
                // saved its state.
                getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
                        .add(android.R.id.content, fragment, ProductSpecificationFragment.class.getName())
                        .commitAllowingStateLoss();
            }
        }
    }
}
