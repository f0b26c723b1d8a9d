/*
 * Shows one commodity category: it reads the category id from the launching intent, loads the
 * category details, then sets up a paged goods list. The detail response sets the toolbar title,
 * the header image, an optional background color and displayStyle. init must run after
 * displayStyle is set, because the layout manager, the item spacing and the row holder all read
 * it. A displayStyle of 1 gives a single-column list of CommonGoodHolder rows, and any other value
 * gives a two-column grid of CommonGoodWHolder cells, while the header image scrolls along with
 * the list.
 */
package com.evnerel.saifurong.feature.home.commodity;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.adapter.CommonGoodHolder;
import com.evnerel.saifurong.adapter.CommonGoodWHolder;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.utils.ScreenUtils;

import io.reactivex.Observable;

import java.util.List;

public class CommodityListActivity extends AppBaseActivity {
	private SmartRefreshLayout refreshLayout;
	private LoadingPageUtils.LoadingPage loadingPage;
	private RecyclerView commodityRecycler;
	/**
	 * Category id from the intent extra "id", or 0 when the extra is absent; both the detail
	 * request and the goods request use it.
	 */
	private int id;
	/**
	 * Read by init, the item decoration and the holder factory at the moment they run, so the
	 * value bindDetail stores decides the whole layout.
	 */
	private int displayStyle = 1;
	private ImageView logoImage;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commodity;
	}

	@Override
	protected void initViews(View view) {
		id = getIntent().getIntExtra("id", 0);
		refreshLayout = findViewById(R.id.refresh_commodity);
		commodityRecycler = findViewById(R.id.rv_commodity);
		logoImage = findViewById(R.id.iv_logo);
		// Shifts the header image's content by the same vertical distance the list moved, so the
		// logo appears to scroll together with the goods.
		commodityRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				logoImage.scrollBy(0, dy);
			}
		});
		// The loading page's callback is the only caller of loadDetail in this class, so a retry
		// from that page reissues the detail request.
		loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
			@Override
			public void run() {
				loadDetail();
			}
		});

	}

	private void loadDetail() {
		DataManager
				.getInstance()
				.getCommodityDetail(id)
				.subscribe(new RemoteDataObserver<BaseBean>(this, true) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// A failed detail request never reaches init, so no list is set up and the
						// loading page shows its empty/error state instead.
						loadingPage.showEmptyError();
					}

					@Override
					public void onNext(BaseBean baseBean) {
						bindDetail(baseBean);
					}

					void bindDetail(BaseBean baseBean) {
						loadingPage.hide();
						JsonObject jb = baseBean.getData();
						String name = jb.get("name").getAsString();

						ToolbarBuilder.with(CommodityListActivity.this).setTitle(name).build();
						String picUrl = jb.get("picUrl").getAsString();
						Glide
								.with(CommodityListActivity.this)
								.load(picUrl)
								.apply(RequestOptions.placeholderOf(R.drawable.holder_category_banner))
								.into(logoImage);
						// Must be stored before init below, which picks the layout manager and the
						// holder type from it.
						displayStyle = jb.get("displayStyle").getAsInt();
						// The background color is optional. When the key is present but its text
						// is not a color Color.parseColor accepts, such as "#RRGGBB" or
						// "#AARRGGBB", the exception is swallowed and gray is used.
						if (jb.get("backgroundColor") != null) {
							int color = Color.GRAY;
							try {
								color = Color.parseColor(jb.get("backgroundColor").getAsString());
							} catch (Exception ex) {
							}
							getRootView().setBackgroundColor(color);
						}
						init();
					}
				});
	}

	private void init() {
		if (displayStyle == 1) {
			commodityRecycler.setLayoutManager(new LinearLayoutManager(CommodityListActivity.this));
		} else {
			commodityRecycler.setLayoutManager(new GridLayoutManager(this, 2));
		}
		commodityRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildLayoutPosition(view);
				// Applies to the grid only. With two columns and one span per item, even positions
				// (0, 2, 4…) are left-column cells and get a 5dp right inset as the gap between
				// columns, while the linear list gets no offset.
				if (displayStyle != 1) {
					if (position % 2 == 0)
						outRect.right = ScreenUtils.dpToPx(5);
				}
			}
		});
		// The three converters give the refresh helper three things: the Integer page number
		// turned into the goods request for this category, the loaded result passed through as a
		// List<Goods>, and a parent ViewGroup turned into a row holder that matches displayStyle.
		RefreshUtils.createRefreshWithHolder(this,
				refreshLayout,
				commodityRecycler,
				new IConvert() {
					@Override
					public Object convert(Object data) {
						return loadPage((Integer) data);
					}

					public Observable<List<Goods>> loadPage(Integer page) {
						return DataManager
								.getInstance()
								.getCommodityGoods(id, page);
					}
				}, new IConvert() {
					@Override
					public Object convert(Object data) {
						return passThrough((List<Goods>) data);
					}

					public List<Goods> passThrough(List list) {
						return list;
					}
				}, new IConvert() {
					@Override
					public Object convert(Object data) {
						return createHolder((ViewGroup) data);
					}

					public BaseViewHolder createHolder(ViewGroup g) {
						return displayStyle == 1 ? new CommonGoodHolder(g) : new CommonGoodWHolder(g);
					}
				});
	}
}
