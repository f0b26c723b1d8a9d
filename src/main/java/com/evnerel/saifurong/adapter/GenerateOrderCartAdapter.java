/*
 * Lists the cart lines of an order being generated. Each row shows a picture, name, specs and
 * quantity, plus a price that comes from the presenter's current activity rule for the cart id, or
 * from the cart price otherwise. When a row has more than one candidate rule, it shows a selector
 * that opens one shared ActivityRuleSelectDialog. Before showing, the dialog is loaded with that
 * row's cart id and rules, and it holds the same presenter. setData swaps the list and redraws
 * every row.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.ActivityRule;
import com.evnerel.saifurong.data.entity.CartRule;
import com.evnerel.saifurong.data.entity.CheckedCart;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderContract;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.widget.ActivityRuleSelectDialog;

import java.util.List;

public class GenerateOrderCartAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Each CartRule pairs one cart with its candidate activity rules; the row position indexes
     * this list.
     */
    private List<CartRule> cartRules;
    private RequestOptions requestOptions;
    private ActivityRuleSelectDialog ruleSelectDialog;
    private GenerateOrderContract.Presenter presenter;

    public GenerateOrderCartAdapter(Context mContext, GenerateOrderContract.Presenter presenter, @NonNull List<CartRule> cartRules) {
        this.mContext = mContext;
        this.cartRules = cartRules;
        this.presenter = presenter;
        requestOptions = new RequestOptions();
        // Gives thumbnails 4dp rounded corners.
        requestOptions = requestOptions.transform(new RoundedCorners((ScreenUtils.dpToPx(4))));

        // One dialog serves all rows; each click overwrites its cart id and rule list before
        // show().
        ruleSelectDialog = new ActivityRuleSelectDialog(mContext);
        ruleSelectDialog.setPresenter(presenter);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_generate_order_cart, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder cartHolder = (Holder)holder;

        CheckedCart cart = cartRules.get(position).getCart();
        List<ActivityRule> ruleList = cartRules.get(position).getRuleList();

        Glide.with(mContext).load(cart.getPicUrl())
                .apply(requestOptions)
                .into(cartHolder.picView);

        // Each spec is followed by a space, so ["Red", "L"] becomes "Red L ".
        StringBuilder builder = new StringBuilder();
        for(String s : cart.getSpecifications()) {
            builder.append(s).append(" ");
        }
        cartHolder.nameView.setText(cart.getGoodsName());
        cartHolder.specView.setText(builder.toString());
        // A rule counts as applied only when it has a non-null id; in that case its amount
        // replaces the cart's own price.
        ActivityRule activityRule = presenter.getActivityRule(cart.getId());
        if(activityRule != null && activityRule.getId() != null) {
            cartHolder.priceView.setText(String.format(mContext.getString(R.string.common_money_rmb), activityRule.getAmount()));
        } else {
            cartHolder.priceView.setText(String.format(mContext.getString(R.string.common_money_rmb), cart.getPrice()));
        }

        cartHolder.countView.setText(String.format(mContext.getString(R.string.generate_order_count_with_x), cart.getNumber()));

        // With zero or one rule there is nothing to pick, so the selector is hidden; its text and
        // listener from an earlier bind stay on the hidden view.
        if(ruleList == null || ruleList.size() <= 1) {
            cartHolder.ruleSelectLayout.setVisibility(View.GONE);
        } else {
            cartHolder.ruleSelectLayout.setVisibility(View.VISIBLE);
            // Set again on every bind, so a recycled row opens the dialog for the cart it now
            // shows.
            cartHolder.ruleSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleSelectDialog.setCartId(cart.getId());
                    ruleSelectDialog.setRuleList(ruleList);
                    ruleSelectDialog.show();
                }
            });
            ActivityRule rule = presenter.getActivityRule(cart.getId());
            // A null name clears the label.
            String ruleName = rule != null ? rule.getName() : null;
            cartHolder.ruleNameView.setText(ruleName);
        }
    }

    @Override
    public int getItemCount() {
        return cartRules.size();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<CartRule> getCartRuleList() {
        return cartRules;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView specView;
        private TextView priceView;
        private TextView countView;
        private ConstraintLayout ruleSelectLayout;
        private TextView ruleNameView;

        Holder(View itemView) {
            super(itemView);

            picView = itemView.findViewById(R.id.iv_generate_order_cart_pic);
            nameView = itemView.findViewById(R.id.tv_generate_order_cart_name);
            specView = itemView.findViewById(R.id.tv_generate_order_cart_spec);
            priceView = itemView.findViewById(R.id.tv_generate_order_cart_price);
            countView = itemView.findViewById(R.id.tv_generate_order_cart_count);
            ruleSelectLayout = itemView.findViewById(R.id.cl_generate_order_cart_rule_select);
            ruleNameView = itemView.findViewById(R.id.tv_generate_order_cart_rule_name);
        }
    }

    /**
     * Keeps the given reference and redraws all rows.
     */
    public void setData(@NonNull List<CartRule> cartRules) {
        this.cartRules = cartRules;
        notifyDataSetChanged();
    }
}
