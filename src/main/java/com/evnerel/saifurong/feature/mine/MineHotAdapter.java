/*
 * Shows hot goods as grid cards. Every creation path, whatever the view type, returns the same
 * Holder inflated from item_mine_hot. The holder finds its four views once. On each bind it loads
 * the picture with Glide, fills in the name, brief and price, and tags the item view with its
 * adapter position.
 */
package com.evnerel.saifurong.feature.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.GlideOptions;

public class MineHotAdapter extends ExampleRecyclerAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewTypeHolder(parent, viewType);
    }

    @NonNull
    public Holder createViewTypeHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    protected Holder createHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    public static class Holder extends MultiTypeHolder {

        public Holder(ViewGroup parent) {
            super(R.layout.item_mine_hot, parent);
        }

        private ImageView logoImage;
        private TextView nameText, priceText, contentText;

        {
            // This instance initializer runs after the super constructor returns, so the lookups
            // see the layout handed to it. Views are found once per holder rather than on every
            // bind.
            logoImage = findImageView(R.id.iv_logo);
            nameText = findTextView(R.id.tv_name);
            priceText = findTextView(R.id.tv_goods_price);
            contentText = findTextView(R.id.tv_content);
        }

        @Override
        protected void onBind(Object item) {
            bind((Goods) item);
        }

        protected void bind(Goods goods) {
            Glide.with(logoImage).load(goods.getPicUrl())
                    .apply(GlideOptions.goodsPicOptions)
                    .into(logoImage);
            nameText.setText(goods.getName());
            contentText.setText(goods.getBrief());
            // The retail price is formatted with common_money_rmb, read through the App instance's
            // resources.
            priceText.setText(String.format(App.getInstance().getString(R.string.common_money_rmb),
                    goods.getRetailPrice()));

            // The tag holds the adapter position as it was at the time of this bind.
            itemView.setTag(getAdapterPosition());
        }
    }

}
