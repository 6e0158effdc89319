/*
 * Lists the pickup depots that PromotionPreviewViewModel loads for the id stored under "KEY_ID" in
 * the host activity's intent. The id is read in onAttach, and the list is built and loading
 * started in onViewCreated. A tap wraps the chosen DepotEntity in a DepotEntityHolder, posts it on
 * the default EventBus and then closes the screen. An error stops both the refresh and the
 * load-more indicators.
 */
package com.biz.ui.product.seckill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.DepotEntityHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.order.preview.promotion.PromotionPreviewViewModel;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class SeckillDepotFragment extends BaseLiveDataFragment<PromotionPreviewViewModel>
{
	RefreshHelper recyclerHelper;

	String depotId;

	SeckillDepotAdapter adapter;

	@Override
	public void onError(String error)
	{
		super.onError(error);
		recyclerHelper.finishRefresh();
		recyclerHelper.finishLoadMore();
	}

	private void onDepotClick(BaseQuickAdapter adapter, View view, int position)
	{
		DepotEntity depotEntity = this.adapter.getItem(position);

		// The event is posted before finish, while the fragment is still open.
		EventBus.getDefault().post(new DepotEntityHolder(depotEntity));

		finish();
	}

	private void showDepots(List<DepotEntity> depots)
	{

		adapter.setNewData(depots);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		initViewModel(PromotionPreviewViewModel.class);
		
		// The activity is attached by the time onAttach runs, so getActivity is not null here; a
		// missing extra leaves depotId null.
		depotId = getActivity().getIntent().getStringExtra("KEY_ID");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.base_recyclerview_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		
		setTitle("自提地点");

		recyclerHelper = new RefreshHelper();
		// Auto refresh is off because loading is started by hand below; load-more is off and
		// pull-to-refresh is on.
		recyclerHelper.setAutoRefresh(false);
        recyclerHelper.init(view);
        recyclerHelper.setEnableLoadMore(false);
        recyclerHelper.setEnableRefresh(true);

		adapter = new SeckillDepotAdapter();
		recyclerHelper.setAdapter(adapter);

		// Shown in place of rows when the depot list is empty.
		adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_depot_layout, null));

		adapter.setOnItemClickListener((adapter, view1, position) -> onDepotClick(adapter, view1, position));

		// Loading starts before observing; LiveData still hands its latest value to the observer
		// once it is added and active.
		viewModel.loadDepots(depotId);

		viewModel.getDepotLiveData().observe(this, depots -> showDepots(depots));
	}

	public class SeckillDepotAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder>
	{
		public SeckillDepotAdapter()
		{
			super(R.layout.item_seckill_store_layout);
		}

		@Override
		protected void convert(BaseViewHolder helper, DepotEntity item)
		{
			// Any exception, such as a distance that BigDecimal cannot parse, is swallowed, and
			// the texts set before it stay.
			try
			{
				// A null name or address is shown as empty text instead of "null".
				helper.setText(R.id.text_store_name, item.depotName == null ? "" : item.depotName);

				// Distance is in metres and is shown in kilometres with two decimals, rounded half
				// up: "1234" gives "1.23 km" and "1235" gives "1.24 km"; a null distance shows
				// nothing.
				helper.setText(R.id.text_address, "地址:" + (item.address == null ? "" : item.address));
				// 距离以米为单位,显示为公里
				helper.setText(R.id.text_distance, (item.distance != null ? new BigDecimal(item.distance).divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP).toString() + " km" : ""));
			}
			catch(Exception e)
			{

			}
		}
	}
}
