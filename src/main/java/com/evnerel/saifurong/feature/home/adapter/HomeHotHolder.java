/*
 * Shows one hot goods item in the home list with its picture, name, brief and retail price, and
 * opens the goods detail page for the bound item when tapped.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.GlideOptions;

public class HomeHotHolder extends MultiTypeHolder implements View.OnClickListener {
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvGoodsPrice;
    private TextView tvContent;

    @Override
    protected void onBind(Object data) {
        bindGoods((Goods) data);
    }

    HomeHotHolder(ViewGroup viewGroup) {
        super(R.layout.item_home_hot, viewGroup);
        // The four child views are looked up once per holder and reused on every bind.
        ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        itemView.setOnClickListener(this);
    }


    protected void bindGoods(Goods goods) {
        Glide.with(ivLogo)
                .load(goods.getPicUrl())
                .apply(GlideOptions.goodsPicOptions)
                .into(ivLogo);
        tvName.setText(goods.getName());
        tvContent.setText(goods.getBrief());
        tvGoodsPrice.setText(String.format(App.getInstance().getString(R.string.common_money_rmb), goods.getRetailPrice()));
        // The tag holds the adapter position as of this bind.
        itemView.setTag(getAdapterPosition());
    }

    @Override
    public void onClick(View view) {
        // Uses the goods' id field, whereas the discount, fashion and new-user items open detail
        // pages by a separate goods id.
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), ((Goods) data).getId());
    }
}
