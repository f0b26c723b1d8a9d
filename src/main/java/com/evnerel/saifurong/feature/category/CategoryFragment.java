/*
 * Shows a vertical list of root categories, a three-column grid of subcategories, a root picture
 * and a search bar with a default keyword. After its views and adapters are built, the fragment
 * asks CategoryPresenter for the root categories and the keyword. The presenter answers through
 * the CategoryContract.View methods. Showing the roots loads the first root's subcategories.
 * Clicks on either list arrive through onItemClick, which either reloads the grid or opens another
 * screen through Skip. A listener registered with CoreDataHelper keeps the unread message badge up
 * to date.
 */
package com.evnerel.saifurong.feature.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.RootCategoryAdapter;
import com.evnerel.saifurong.adapter.SubCategoryAdapter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.view.decoration.SubCategoryItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, CategoryContract.View {

    /**
     * Glide options used by every root picture load: corners rounded by 4 dp and a banner
     * placeholder. They are built once in onCreate.
     */
    private RequestOptions requestOptions;

    private TextView searchKeywordView;
    private TextView messageAmountView;
    private TextView titleView;
    private ImageView rootPictureView;

    private RootCategoryAdapter rootAdapter;
    private SubCategoryAdapter subAdapter;
    private CategoryContract.Presenter presenter;

    /**
     * Receives the unread message count. The null check lets it run without effect if the badge
     * view has not been looked up yet.
     */
    private NotifyT<Integer> messageAmountListener = new NotifyT<Integer>() {
        @Override
        public void notifyT(Integer integer) {
            updateMessageAmount(integer);
        }

        public void updateMessageAmount(Integer amount) {
            if (messageAmountView != null) {
                // Badge rule: a count of 0 or less hides the badge, 1 to 9 shows the count through
                // the msg_amount format, and anything above 9 shows a fixed 9+. For example, 12
                // gives 9+ and 3 gives the formatted 3.
                if (amount > 0) {
                    messageAmountView.setVisibility(View.VISIBLE);
                    if (amount > 9)
                        messageAmountView.setText("9+");
                    else
                        messageAmountView.setText(String.format(getString(R.string.msg_amount), amount));
                } else {
                    messageAmountView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onItemClick(Object item, String action) {
        // Both adapters register this fragment as their click listener, so the item is cast to
        // GoodsCategory and the action string tells a root click from a subcategory click.
        onCategoryClicked((GoodsCategory) item, action);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dpToPx(4))).placeholder(R.drawable.holder_category_banner);
        // Created in onCreate so that it already exists when onActivityCreated issues the first
        // loads.
        presenter = new CategoryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapters and text views that the presenter callbacks
        // write to already exist.
        presenter.loadRootCategories();
        presenter.loadDefaultKeyword();
    }

    @Override
    public void showRootCategories(@NonNull List<GoodsCategory> categories) {
        rootAdapter.setData(categories);
        // An empty list clears the root adapter but leaves the title, the grid and the picture as
        // they were.
        if (categories.isEmpty())
            return;
        // The first root is shown by default: its name becomes the title and its subcategories are
        // requested.
        GoodsCategory category = categories.get(0);
        titleView.setText(category.getName());
        presenter.loadSubCategories(category.getId());
    }

    @Override
    public void showSubCategories(@NonNull List<GoodsCategory> subCategories) {
        subAdapter.setData(subCategories);
    }

    @Override
    public void showRootPicture(String url) {
        Glide.with(this).load(url).apply(requestOptions).into(rootPictureView);
    }

    @Override
    public void showSearchKeyword(@NonNull String keyword) {
        searchKeywordView.setText(keyword);
    }

    /**
     * from is the action string passed by the adapter. Only "rootCategory" counts as a root click;
     * any other value, null included, is handled as a subcategory click.
     */
    public void onCategoryClicked(GoodsCategory category, String from) {
        titleView.setText(category.getName());
        if ("rootCategory".equals(from)) {
            long brandId = ConfigProvider.getBrandId();
            // The root whose id matches the configured brand id lists brands instead of
            // subcategories. Its own picUrl is handed over to be shown as the root picture.
            if (category.getId() == brandId) {
                presenter.loadBrandCategories(category.getPicUrl());
            } else {
                presenter.loadSubCategories(category.getId());
            }
        } else {
            // For a subcategory click, the screen opened depends on the root the adapter reports
            // as selected. Under the brand root, the grid items are brands built by
            // CategoryPresenter, so category.getId() is then a brand id.
            GoodsCategory rootCategory = rootAdapter.getSelectedCategory();
            if (rootCategory.getId () == ConfigProvider.getBrandId ())
                Skip.startBrandCategory (mActivity, rootCategory.getName (), rootCategory.getId (), category.getId ());
            else
                Skip.startCategoryDetail(mActivity, rootCategory.getName(), rootCategory.getId(), category.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category_search:
                Skip.startSearch(mActivity);
                break;
            // Opening messages needs a logged-in user; without one, the login screen opens
            // instead.
            case R.id.iv_msg:
                //消息
                if (CoreData.getUserInfo() != null)
                    Skip.startMessage(mActivity);
                else
                    Skip.startLogin(mActivity);
                break;
        }
    }

    private void initViews(View view) {
        messageAmountView = view.findViewById(R.id.tv_msg_amount);
        // The badge listener is registered only if a user is logged in when the view is built. A
        // login made after that does not register it here.
        if (CoreData.getUserInfo() != null) {
            CoreDataHelper.addAmountListener(messageAmountListener);
        }

        titleView = view.findViewById(R.id.tv_category_title);
        searchKeywordView = view.findViewById(R.id.tv_category_search_keyword);
        RecyclerView rootCategoryRecyclerView = view.findViewById(R.id.rv_category_root);
        RecyclerView subCategoryRecyclerView = view.findViewById(R.id.rv_category_sub);

        rootPictureView = view.findViewById(R.id.iv_category_root_picture);

        view.findViewById(R.id.ll_category_search).setOnClickListener(this);
        view.findViewById(R.id.iv_msg).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rootCategoryRecyclerView.setLayoutManager(layoutManager);
        rootAdapter = new RootCategoryAdapter(new ArrayList<>());
        rootAdapter.setOnItemClickListener(this);
        rootCategoryRecyclerView.setAdapter(rootAdapter);

        // Subcategories, or brands under the brand root, use a three-column grid.
        subCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subCategoryRecyclerView.addItemDecoration(new SubCategoryItemDecoration());
        subAdapter = new SubCategoryAdapter(getContext(), new ArrayList<>());
        subAdapter.setOnItemClickListener(this);
        subCategoryRecyclerView.setAdapter(subAdapter);
    }
}
