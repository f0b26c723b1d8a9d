/*
 * Flattens a SearchKeywordAll into one row list of section titles and keyword tags and draws every
 * row from it. fillRows rebuilds the rows and records where the history section starts;
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read the same list, and the bind
 * uses historyStart to decide whether a tag is hot or history. The keywords given to the
 * constructor or setKeywords must not be null.
 */
package com.evnerel.saifurong.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.SearchKeyword;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword tags under two titles: hot keywords, then the search history with its clear button. A
 * section without keywords is left out with its title. A tag tap hands the keyword text to the
 * listener with the tag "hot" or "history"; the clear button hands null with "clearHistory".
 */
public class SearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Title rows store these values, so a title's view type is its stored Integer; tags use
     * TYPE_KEYWORD.
     */
    private static final int TYPE_TITLE_HOT = 0;
    private static final int TYPE_TITLE_HISTORY = 1;
    private static final int TYPE_KEYWORD = 2;

    /**
     * Flattened rows: Integer for a title row (its type), SearchKeyword for a tag.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Row index where the history title sits, or would sit; tags after it belong to history.
     */
    private int historyStart;
    private OnItemClickListener listener;

    public SearchKeywordAdapter(SearchKeywordAll keywords) {
        fillRows(keywords);
    }

    public void setKeywords(SearchKeywordAll keywords) {
        fillRows(keywords);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 3 hot and 2 history keywords give [hot title, h1, h2, h3, history title, y1, y2]
     * with historyStart 4; with no hot keywords historyStart is 0 and the history title is row 0.
     */
    private void fillRows(SearchKeywordAll keywords) {
        rows.clear();
        List<SearchKeyword> hot = keywords.getHotKeywordList();
        if (hot != null && hot.size() > 0) {
            rows.add(TYPE_TITLE_HOT);
            rows.addAll(hot);
        }
        historyStart = rows.size();
        List<SearchKeyword> history = keywords.getHistoryKeywordList();
        if (history != null && history.size() > 0) {
            rows.add(TYPE_TITLE_HISTORY);
            rows.addAll(history);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof Integer ? (Integer) row : TYPE_KEYWORD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_KEYWORD) {
            view = inflater.inflate(R.layout.item_search_keyword, parent, false);
        } else {
            // Both title types share one layout; the bind sets the text and the clear button.
            view = inflater.inflate(R.layout.item_search_keyword_title, parent, false);
        }
        // ViewHolder is abstract, so an empty anonymous subclass is enough; views are looked up at
        // bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View itemView = holder.itemView;
        if (row instanceof SearchKeyword) {
            final String keyword = ((SearchKeyword) row).getKeyword();
            // Strictly greater, because the row at historyStart is the title itself; in the
            // example above rows 1 to 3 read hot and rows 5 and 6 read history.
            final String tag = position > historyStart ? "history" : "hot";
            ((TextView) itemView.findViewById(R.id.tv_search_keyword)).setText(keyword);
            // Set on every bind so a recycled view reports its current keyword.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(keyword, tag);
                }
            });
        } else {
            boolean history = (Integer) row == TYPE_TITLE_HISTORY;
            int titleRes = history ? R.string.search_history : R.string.search_hot;
            ((TextView) itemView.findViewById(R.id.tv_search_keyword_title)).setText(titleRes);
            View clearView = itemView.findViewById(R.id.iv_search_keyword_clear);
            // The hot title has no clear button, and GONE also frees its space.
            clearView.setVisibility(history ? View.VISIBLE : View.GONE);
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(null, "clearHistory");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
