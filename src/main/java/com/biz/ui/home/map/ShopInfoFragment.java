/*
 * Shows one depot card: the chosen address, the depot name, distance and delivery time, plus two
 * delivery buttons whose taps are broadcast over EventBus instead of being handled here.
 * newInstance packs the depot and address into arguments that onAttach unpacks. onCreateView binds
 * the views, and onViewCreated fills them, switching to a no-shop layout when the depot is missing
 * or has an empty depotCode. ShopMapFragment listens for the MessageHolder, ShopClickEvent and
 * AddressClickEvent posted from this card.
 */
package com.biz.ui.home.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.base.BaseLazyFragment;
import com.biz.event.AddressClickEvent;
import com.biz.event.MessageHolder;
import com.biz.event.ShopClickEvent;
import com.biz.model.entity.DepotEntity;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.ui.home.HomeViewModel;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShopInfoFragment extends BaseLazyFragment<ShopMapViewModel> {
    private DepotEntity depot;
    private String address;

    View btnNow;
    View btnShop;

    View addressLayout;

    TextView tvAddress;
    TextView tvShopAddress;
    AppCompatImageView iconAddress;
    TextView tvDistance;
    TextView tvTime;

    /**
     * Sends the address text currently displayed, not the address field. Whatever updateDepot or
     * showNoShop last put into tvAddress is what ShopMapFragment receives.
     */
    private void onNowClicked(View view) {
        EventBus.getDefault().post(new MessageHolder(tvAddress.getText().toString()));
    }

    /**
     * Besides the event, this also pushes the stored address into HomeViewModel's title LiveData.
     */
    private void onShopClicked(View view) {
        EventBus.getDefault().post(new ShopClickEvent());
        initViewModel(HomeViewModel.class, false).getTitleLiveData().postValue(address);
    }

    /**
     * The keys must match the ones onAttach reads back.
     */
    public static ShopInfoFragment newInstance(DepotEntity entity, String address) {
        Bundle arguments = new Bundle();
        ShopInfoFragment fragment = new ShopInfoFragment();
        arguments.putParcelable("KEY_DATA", entity);
        arguments.putString("KEY_VALUE", address);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Each button gets two lines: a label at absolute size 17 and a note at size 10. The list is
     * cleared and refilled for the second button only after the first button's text has been set.
     */
    private void showDeliveryText() {
        List<SpanItem> items = ListUtils.newArrayList();
        items.add(new SpanItem.SpanItemBuilder("闪送\n").setAbsoluteSize(17).build());
        items.add(new SpanItem.SpanItemBuilder("(最快19分钟送达)").setAbsoluteSize(10).build());
        ((TextView) btnNow).setText(SpanUtil.toSpannable(items));

        items.clear();
        items.add(new SpanItem.SpanItemBuilder("商城\n").setAbsoluteSize(17).build());
        items.add(new SpanItem.SpanItemBuilder("(24小时内发货)").setAbsoluteSize(10).build());
        ((TextView) btnShop).setText(SpanUtil.toSpannable(items));
    }

    /**
     * Disables the Now button and hides time and distance, while the Shop button and the address
     * row stay usable.
     */
    private void showNoShop() {
        iconAddress.setImageResource(R.drawable.vector_mark_exclamation);
        tvShopAddress.setText(R.string.text_no_shop);
        tvShopAddress.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tvTime.setVisibility(View.GONE);

        tvAddress.setText(address);

        btnNow.setEnabled(false);
        tvDistance.setVisibility(View.GONE);
    }

    /**
     * Updates only the stored fields and the address text; the depot name, distance, time and
     * button state keep what onViewCreated set. onCreateView must have run first, because
     * tvAddress is used directly.
     */
    public void updateDepot(DepotEntity value, String address) {
        this.depot = value;
        this.address = address;

        tvAddress.setText(this.address);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Read here so the fields are set before onViewCreated decides which state to show.
        if (getArguments() != null) {
            depot = getArguments().getParcelable("KEY_DATA");
            address = getArguments().getString("KEY_VALUE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_depot_info, container, false);
        btnNow = view.findViewById(R.id.btn_now);
        btnShop = view.findViewById(R.id.btn_shop);
        addressLayout = view.findViewById(R.id.address_layout);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvShopAddress = (TextView) view.findViewById(R.id.tv_shop_address);
        iconAddress = (AppCompatImageView) view.findViewById(R.id.icon_address);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showDeliveryText();

        btnNow.setOnClickListener(this::onNowClicked);
        btnShop.setOnClickListener(this::onShopClicked);

        // Address-row taps are only forwarded; ShopMapFragment opens address selection after a
        // login check.
        ViewClicks.clicks(addressLayout).subscribe(o -> {
            EventBus.getDefault().post(new AddressClickEvent());
        });

        // An empty depotCode is treated like a missing depot, as for a placeholder entry that has
        // no code.
        if (depot == null || TextUtils.isEmpty(depot.depotCode)) {
            showNoShop();
        } else {
            iconAddress.setImageResource(R.drawable.vector_location_icon_18dp);
            tvTime.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.VISIBLE);

            tvTime.setText(depot.deliveriesTime == null ? "" : depot.deliveriesTime);
            // distance is already formatted text, such as the string ShopMapFragment writes into
            // each depot in onDepotsLoaded.
            tvDistance.setText("约" + depot.distance);
            tvAddress.setText(address);
            tvShopAddress.setText(depot.name != null ? depot.name : "");
            btnNow.setEnabled(true);
        }
    }
}
