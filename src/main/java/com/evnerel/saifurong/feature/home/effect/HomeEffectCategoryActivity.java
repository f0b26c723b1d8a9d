/*
 * Lists the goods of one efficacy category per tab in a two-column grid, sorted by default order,
 * by sales or by price. Each tab's items and sort are cached. Switching back to a tab that has
 * items shows them again with no new request. The fields categoryId, sortField and sortOrder are
 * shared state. The request converter reads them and records the sort and requested page in
 * dataCache. The list converter then merges each response into that cache. A response whose
 * category is no longer selected is filtered out. onClick changes the sort and reloads, and a tab
 * switch either resets the refresher or restores from the cache.
 */
package com.evnerel.saifurong.feature.home.effect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.EffectDetailBean;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.feature.home.adapter.HomeAdapter;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.view.decoration.TwoRowsGoodsItemDecoration;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeEffectCategoryActivity extends AppBaseActivity implements View.OnClickListener {

	private RefreshUtils.SimpleRefresh refresher;

	/**
	 * An empty sortField stands for the default "all" order. updateSortUi selects allText only in
	 * that case.
	 */
	private String sortField = "";
	private String sortOrder = "";
	/**
	 * This is the currently selected category. The request filter compares against it when a
	 * response arrives, not when the request is made.
	 */
	private long categoryId;

	private TextView allText;
	private TextView salesText;
	private TextView priceText;
	private ImageView priceSortIcon;

	// Loaded items and sort state per category tab
	private HashMap<Long, EffectItemData> dataCache = new HashMap<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_effects_detail;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews(View view) {
		// The value falls back to 0 when the extra is missing. In that case no tab matches in the
		// loop below unless a category has id 0.
		categoryId = getIntent().getLongExtra("id", 0);
		ArrayList<HomeEffectsCategory> categories = (ArrayList<HomeEffectsCategory>) getIntent().getSerializableExtra("content");

		ToolbarBuilder.with(this)
				.setTitle("美妆护理")
				.build();

		TabLayout tabLayout = findViewById(R.id.tab_effects);
		for (HomeEffectsCategory category : categories) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(category.getEfficacyName());
			// The tag holds the category id, which onTabSelected casts back to long to find the
			// cache entry.
			tab.setTag(category.getId());
			tabLayout.addTab(tab);

			if (categoryId == category.getId()) {
				tab.select();

				int position = tab.getPosition();
				// The scroll is posted so that it runs after the tab strip has been laid out.
				// Before layout the strip cannot scroll to the selected tab.
				tabLayout.post(new Runnable() {
					@Override
					public void run() {
						tabLayout.setScrollPosition(position, 0, true);
					}
				});
			}
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				long id = ((long) tab.getTag());
				// Selecting the tab that is already current does nothing, so a tap cannot trigger
				// a second load of the same category.
				if (id == categoryId) {
					return;
				}
				categoryId = id;

				// Cached data is null when the tab was never answered or when its sort changed
				// since. Example: the cache was filled under sales, then price was chosen and no
				// reply came yet. In such cases the refresher starts over and requests again.
				if (!dataCache.containsKey(categoryId) || dataCache.get(categoryId).data == null) {
					refresher.resetRefresh();
				} else {
					// A request of the tab left is dropped when it answers, so it ends here.
					SmartRefreshLayout refreshLayout = findViewById(R.id.refresh_effects_detail);
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					// The current refresh or load-more state is ended first. Then the cached sort
					// and items replace what is shown, and no request is made.
					restoreEffect(dataCache.get(categoryId));
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		allText = findViewById(R.id.tv_all);
		allText.setSelected(true);
		salesText = findViewById(R.id.tv_sales);
		priceText = findViewById(R.id.tv_goods_price);
		priceSortIcon = findViewById(R.id.iv_price_sort);
		RecyclerView recyclerView = findViewById(R.id.rv_effects_detail);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.addItemDecoration(new TwoRowsGoodsItemDecoration());
		refresher = RefreshUtils.createRefresh(
				HomeEffectCategoryActivity.this,
				(SmartRefreshLayout) findViewById(R.id.refresh_effects_detail),
				recyclerView,
				new IConvert<Integer, Observable<EffectDetailBean>>() {

					@Override
					public Observable<EffectDetailBean> convert(Integer page) {
						// The sort is recorded on every request, and items of another sort are
						// dropped. Restoring that tab later brings back the sort of its items.
						EffectItemData data = dataCache.get(categoryId);
						if (data == null) {
							data = new EffectItemData();
							dataCache.put(categoryId, data);
						}
						// A change of sort throws away the items kept for this category. Example:
						// items cached under sales/desc, then retail_price/asc is requested, so
						// data becomes null. The next response then replaces the list instead of
						// being appended to items in the old order.
						if (!sortField.equals(data.sortField) || !sortOrder.equals(data.sortOrder)) {
							data.data = null;
						}
						data.sortOrder = sortOrder;
						data.sortField = sortField;
						// The requested page is stored so that the list converter can tell a later
						// page (append) from a first page or a refresh (replace).
						data.requestPage = page;
						// The category is captured at request time. If the user has switched tabs
						// before the reply arrives, the filter below emits nothing, so no other
						// tab's goods are shown.
						final long requestId = categoryId;
						return DataManager.getInstance().getEffectDetail(
								categoryId,
								sortField,
								sortOrder,
								page
						).filter(new Predicate<EffectDetailBean>() {

							@Override
							public boolean test(EffectDetailBean bean) {
								return requestId == categoryId;
							}
						});
					}
				}, new IConvert<EffectDetailBean, List<EffectDetailBean.Item>>() {

					@Override
					public List<EffectDetailBean.Item> convert(EffectDetailBean effectDetailBean) {
						// A later page is appended to a copy of the stored list, any other
						// response replaces it, so the cache holds all pages loaded.
						EffectItemData data = dataCache.get(categoryId);
						if (data != null) {
							List<EffectDetailBean.Item> items = new ArrayList<>();
							// Example: page 1 is cached (page = 1) and page 2 is requested
							// (requestPage = 2), so 2 > 1 and the new items follow the old ones. A
							// refresh back to page 1 gives 1 > 1 false, so the list is replaced.
							if (data.data != null && data.requestPage > data.page) {
								items.addAll(data.data);
							}
							items.addAll(effectDetailBean.getList());
							data.data = items;
							data.page = data.requestPage;
						}
						// Only this response's items are returned to RefreshUtils. The merged list
						// lives only in the cache, as a new ArrayList each time.
						return effectDetailBean.getList();
					}
				}, new NotifyTT<BaseViewHolder, EffectDetailBean.Item>() {

					@Override
					public void notifyTT(BaseViewHolder holder, EffectDetailBean.Item item) {
						Glide.with(HomeEffectCategoryActivity.this)
								.load(item.getUrl())
								.apply(HomeAdapter.roundedRequestOptions)
								.into(holder.findImageView(R.id.iv_category_detail_goods_pic));
						holder.findTextView(R.id.tv_category_detail_goods_name)
								.setText(item.getGoodsName());
						holder.findTextView(R.id.tv_category_detail_goods_price)
								.setText(String.format(getString(R.string.common_money_rmb), item.getRetailPrice()));
					}
				}, R.layout.item_category_detail
		).configureAdapter(new NotifyT<BaseRecyclerAdapter>() {

			@Override
			public void notifyT(BaseRecyclerAdapter adapter) {
				adapter.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(Object item, @Nullable String ext) {
						openGoods((EffectDetailBean.Item) item, ext);
					}

					public void openGoods(EffectDetailBean.Item item, @Nullable String ext) {
						// The goods screen is started from the app's top activity, as
						// App.getInstance reports it, cast to Context, rather than from this
						// activity's reference.
						Skip.startGoodsDetail(
								(Context) App.getInstance().getTopActivity(),
								item.getGoodsId()
						);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_all:
				// Tapping "all" again while it is already selected does nothing. The sales and
				// price choices always reload, even when repeated.
				if (allText.isSelected()) {
					return;
				}
				sortField = "";
				sortOrder = "desc";
				break;
			case R.id.tv_sales:
				sortField = "sales";
				sortOrder = "desc";
				break;
			case R.id.ll_price_sort:
				// When price is already active, each tap flips between asc and desc. The first tap
				// on price always starts with asc.
				if (priceText.isSelected()) {
					if (!"asc".equals(sortOrder)) {
						sortOrder = "asc";
						priceSortIcon.setImageResource(R.drawable.ic_price_sort_asc);
					} else {
						sortOrder = "desc";
						priceSortIcon.setImageResource(R.drawable.ic_price_sort_desc);
					}
				} else {
					sortOrder = "asc";
					priceSortIcon.setImageResource(R.drawable.ic_price_sort_asc);
				}
				sortField = "retail_price";
				break;
		}
		// The selection state of every button is recomputed from the fields, so the three choices
		// never show as selected at once.
		updateSortUi();
		refresher.reload();
	}

	/**
	 * The cached sort is written back into the shared fields before the UI update. That way the
	 * buttons match the restored items, and the next page request is made with the same sort. The
	 * only caller passes an entry whose data is non-null.
	 */
	private void restoreEffect(EffectItemData data) {
		sortOrder = data.sortOrder;
		sortField = data.sortField;
		updateSortUi();
		refresher.getAdapter().setData(data.data);
	}

	private void updateSortUi() {
		salesText.setSelected("sales".equals(sortField));

		allText.setSelected("".equals(sortField));

		boolean isPriceSelected = "retail_price".equals(sortField);
		priceText.setSelected(isPriceSelected);
		((ViewGroup) priceText.getParent()).setSelected(isPriceSelected);
		if (isPriceSelected) {
			priceSortIcon.setImageResource(
					"asc".equals(sortOrder) ? R.drawable.ic_price_sort_asc : R.drawable.ic_price_sort_desc
			);
		} else {
			priceSortIcon.setImageResource(R.drawable.ic_price_sort_unselected);
		}
	}

	/**
	 * This holds one category's cache entry: the sort it was last requested with, the merged
	 * items, the last page merged (page) and the last page requested (requestPage). The gap
	 * between page and requestPage decides append versus replace.
	 */
	private class EffectItemData {

		private String sortField = "";
		private String sortOrder = "";
		private List<EffectDetailBean.Item> data;
		private int page;
		private int requestPage;

	}
}
