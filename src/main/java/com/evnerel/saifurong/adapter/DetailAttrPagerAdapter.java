/*
 * Shows a two-page pager: page 0 renders an HTML string in a web view and page 1 lists goods
 * attributes in a RecyclerView. Both page containers are inflated once in the constructor and kept
 * for the adapter's life. The child views are created on the first instantiation and then reused.
 * Each call to instantiateItem reattaches the stored container and pushes the current data into
 * its child. setData stores new content and notifies the pager. Because getItemPosition always
 * reports POSITION_NONE, the pager then destroys and re-instantiates both pages, which is how new
 * data reaches the views.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GoodsAttribute;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.view.ItemWebView;

import java.util.ArrayList;
import java.util.List;

public class DetailAttrPagerAdapter extends PagerAdapter {
    /**
     * Index equals page position, so this list must hold exactly getCount() entries, here 2.
     */
    private List<ViewGroup> pageViews = new ArrayList<>();
    private String html;
    /**
     * Starts as an empty list so page 1 can be built before setData is ever called.
     */
    private List<GoodsAttribute> attributes = new ArrayList<>();
    private ItemWebView webView;
    private RecyclerView attrRecyclerView;
    private GoodsAttrAdapter attrAdapter;

    public DetailAttrPagerAdapter(Context context) {
        pageViews.add((ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_page_container, null));
        pageViews.add((ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_page_container, null));
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup pageView = pageViews.get(position);

        switch (position) {
            case 0:
                // Built only once; later instantiations skip this so the container never gets a
                // second web view.
                if(webView == null) {
                    webView = new ItemWebView(container.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    webView.setLayoutParams(params);
                    pageView.addView(webView);
                }
                // Reloaded on every instantiation; before setData runs, html is still null.
                webView.loadDataWithBaseURL(null, html,"text/html", "UTF-8", null);
                break;
            case 1:
                if(attrRecyclerView == null) {
                    attrRecyclerView = new RecyclerView(container.getContext());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    attrRecyclerView.setLayoutManager(layoutManager);
                    // Padding is 10dp on both sides and 12dp on top, with none at the bottom.
                    attrRecyclerView.setPadding(ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(10), 0);
                    attrAdapter = new GoodsAttrAdapter(attributes);
                    attrRecyclerView.setAdapter(attrAdapter);

                    pageView.addView(attrRecyclerView);
                }
                // setData may have replaced the list reference after attrAdapter was built, so the
                // current list is handed over on each instantiation.
                attrAdapter.setData(attributes);
                break;
            default:
                break;
        }

        // This relies on destroyItem having detached the container before the page is instantiated
        // again.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        // Only detaches the container; its web view or RecyclerView stays inside for reuse.
        ViewGroup pageView = pageViews.get(position);
        container.removeView(pageView);
    }

    public void setData(String html, @NonNull List<GoodsAttribute> attributes) {
        this.html = html;
        this.attributes = attributes;
        // Combined with POSITION_NONE, this makes the pager rebuild both pages with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so notifyDataSetChanged recreates them.
        return POSITION_NONE;
    }
}
