/*
 * Bottom-sheet picker that leads the user through four region levels: province, city, district and
 * town. Each level is a tab over one shared RecyclerView. Picking an entry records it in
 * selectedRegions, drops the deeper picks and tabs, adds and selects the next tab, and calls
 * loadRegions. loadRegions fetches the children of the picked id through DataManager.getCityData
 * and stores them in that level's list. Picking a town hands the selection to the result listener
 * and hides the sheet. destroy disposes the pending request and releases the references once the
 * owner is finished with the dialog.
 */
package com.evnerel.saifurong.feature.address.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.ActivityT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CityDataBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EditAddressChooseDialog extends BottomSheetDialog {

    private CityDataListAdapter adapter;
    /**
     * Holds only the latest request. loadRegions disposes any previous one, so a late reply for an
     * old parent cannot overwrite a newer level.
     */
    private Disposable disposable;

    private OnItemClickListener<CityDataBean.RegionListBean[]> resultListener;
    private ActivityT activity;

    public EditAddressChooseDialog(@NonNull ActivityT activity
            , OnItemClickListener<CityDataBean.RegionListBean[]> itemClickListener) {
        super(activity);
        this.activity = activity;
        this.resultListener = itemClickListener;
        init();
    }

    /**
     * Backing list of the adapter. It is cleared and refilled in place, never reassigned, because
     * the adapter holds this same reference.
     */
    private List<CityDataBean.RegionListBean> data = new ArrayList<>();

    private List<CityDataBean.RegionListBean> provinceList = new ArrayList<>();
    private TabLayout.Tab provinceTab;

    private List<CityDataBean.RegionListBean> cityList = new ArrayList<>();
    private TabLayout.Tab cityTab;

    private List<CityDataBean.RegionListBean> districtList = new ArrayList<>();
    private TabLayout.Tab districtTab;

    private List<CityDataBean.RegionListBean> townList = new ArrayList<>();
    private TabLayout.Tab townTab;

    private TabLayout tabLayout;

    /**
     * Indexed by tab position, so the tab listener can show the cached list for the selected tab.
     * This works because tabs are always added in level order.
     */
    private List<CityDataBean.RegionListBean>[] levelLists
            = new List[]{provinceList, cityList, districtList, townList};

    /**
     * One picked entry per level. A pick at one level nulls every deeper slot, so a town from an
     * earlier province cannot survive a new province pick.
     */
    private CityDataBean.RegionListBean[] selectedRegions = new CityDataBean.RegionListBean[]{
            null
            , null
            , null
            , null
    };

    /**
     * Id of the last picked entry, and the parent id sent to getCityData. The initial 0 fetches
     * the top level, which is stored as provinces.
     */
    private int selectedId = 0;

    private void init() {
        setCancelable(true);
        setContentView(R.layout.dialog_address_choose);

        tabLayout = findViewById(R.id.tab_address_choose);
        provinceTab = tabLayout.newTab().setText(R.string.choose);
        cityTab = tabLayout.newTab().setText(R.string.choose);
        districtTab = tabLayout.newTab().setText(R.string.choose);
        townTab = tabLayout.newTab().setText(R.string.choose);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Adding the province tab below selects it before the adapter exists, so that
                // first callback has nothing to do.
                if (adapter == null) return;
                int position = tab.getPosition();
                // An empty cached list means its reply has not arrived yet. The current rows stay,
                // and setRegions fills them on arrival if this tab is still selected.
                if (levelLists[position].size() == 0) return;
                data.clear();
                data.addAll(levelLists[position]);
                adapter.setSelectedBean(selectedRegions[position]);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Only the province tab exists at first; each later tab is added when the level before it
        // is picked.
        tabLayout.addTab(provinceTab);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CityDataListAdapter(data, itemListener);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide rather than dismiss keeps the picks and lists, so the activity can call
                // show again on the same instance.
                hide();
            }
        });

        // Sizes the list to full screen width and 72.5% of screen height; for example, a
        // 1920-pixel-tall screen gives 1392 pixels.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        layoutParams.height = (int) (height * 0.725f);
        recyclerView.setLayoutParams(layoutParams);

        loadRegions(0);
    }

    public void destroy(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        activity = null;
        resultListener = null;
        levelLists = null;
        provinceList.clear();
        cityList.clear();
        districtList.clear();
        townList.clear();
    }

    private OnItemClickListener<CityDataBean.RegionListBean> itemListener
            = new OnItemClickListener<CityDataBean.RegionListBean>() {
        @Override
        public void onItemClick(CityDataBean.RegionListBean data, @Nullable String type) {
            onItemSelected(data, type);
        }

        public void onItemSelected(CityDataBean.RegionListBean bean, @Nullable String type) {
            // Ignores a tap on the entry just picked (same id as selectedId) and any negative id.
            if (selectedId == bean.getId()
                    || bean.getId() < 0) return;
            int position = tabLayout.getSelectedTabPosition();
            // Re-tapping the entry already recorded for this level does nothing, so the deeper
            // picks stay intact.
            if (selectedRegions[position] != null
                    && selectedRegions[position].getId() == bean.getId()) return;
            int nextPosition = position + 1;
            if (nextPosition < tabLayout.getTabCount()) {
                tabLayout.getTabAt(nextPosition).setText(R.string.choose);
            }
            selectedId = bean.getId();
            selectedRegions[position] = bean;
            String name = bean.getName();
            // Tab titles keep at most the first four characters; a seven-character name shows only
            // its first four.
            if (!TextUtils.isEmpty(name) && name.length() > 4) {
                name = name.substring(0, 4);
            }
            if (position == 0) {
                selectedRegions[1] = null;
                selectedRegions[2] = null;
                selectedRegions[3] = null;
                provinceTab.setText(name);
                // getPosition returns -1 for a tab not currently in the layout, so the next tab is
                // added only once.
                if (cityTab.getPosition() == -1) {
                    tabLayout.addTab(cityTab);
                }
                cityList.clear();
                districtList.clear();
                // A removed tab is replaced by a fresh one titled "choose", so adding it again
                // later starts without the old title.
                if (districtTab.getPosition() > 0) {
                    tabLayout.removeTab(districtTab);
                    districtTab = tabLayout.newTab().setText(R.string.choose);
                }
                if (townTab.getPosition() > 0) {
                    tabLayout.removeTab(townTab);
                    townTab = tabLayout.newTab().setText(R.string.choose);
                }
                townList.clear();
                // Selecting the new tab runs the tab listener, which returns early because the
                // list was just cleared; loadRegions below then clears the rows and fetches the
                // new level.
                cityTab.select();
            } else if (position == 1) {
                selectedRegions[2] = null;
                selectedRegions[3] = null;
                cityTab.setText(name);
                if (districtTab.getPosition() == -1) {
                    tabLayout.addTab(districtTab);
                }
                districtList.clear();
                townList.clear();
                if (townTab.getPosition() > 0) {
                    tabLayout.removeTab(townTab);
                    townTab = tabLayout.newTab().setText(R.string.choose);
                }
                districtTab.select();
            } else if (position == 2) {
                selectedRegions[3] = null;
                districtTab.setText(name);
                if (townTab.getPosition() == -1) {
                    tabLayout.addTab(townTab);
                }
                townList.clear();
                townTab.select();
            } else {
                townTab.setText(name);
                //选择完成
                resultListener.onItemClick(selectedRegions, null);
                adapter.setSelectedBean(bean);
                adapter.notifyDataSetChanged();
                hide();
                return;
            }

            // nextPosition is 1 to 3 here, since a pick on the town level returns above.
            loadRegions(nextPosition);
        }
    };

    /**
     * Fetches the children of selectedId and caches them for the given level. The level is
     * captured by the callback, so the reply lands in the right list even if the user has switched
     * tabs in the meantime.
     */
    public void loadRegions(int level) {
        if (disposable != null) disposable.dispose();
        // Provinces are only ever appended, so once they are cached a top-level request is skipped
        // to keep them from filling twice.
        if (selectedId == 0 && provinceList.size() > 0) return;
        // Empties the rows and the selection so the previous level's entries do not show under the
        // new tab while loading.
        data.clear();
        adapter.setSelectedBean(null);
        adapter.notifyDataSetChanged();
        DataManager.getInstance()
                .getCityData(selectedId)
                .subscribe(new RemoteDataObserver(activity) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        setRegions((CityDataBean) o);
                    }

                    public void setRegions(CityDataBean result) {
                        List<CityDataBean.RegionListBean> list = result.getRegionList();
                        // Provinces are appended; the other levels are replaced with the new
                        // reply.
                        if (level == 0) {
                            provinceList.addAll(list);
                        } else if (level == 1) {
                            cityList.clear();
                            cityList.addAll(list);
                        } else if (level == 2) {
                            districtList.clear();
                            districtList.addAll(list);
                        } else {
                            townList.clear();
                            townList.addAll(list);
                        }
                        // The reply is always cached but shown only if its tab is still selected;
                        // otherwise the tab listener shows it when that tab is chosen.
                        if (tabLayout.getSelectedTabPosition() != level) return;
                        data.clear();
                        data.addAll(list);
                        adapter.setSelectedBean(selectedRegions[level]);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        disposable = null;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        disposable = null;
                    }
                });
    }
}
