/*
 * Bottom sheet that lists activity rules for one cart line. The caller sets the presenter, the
 * cart id and the rules. Each bound row asks the presenter which rule it holds for that cart id
 * and ticks the one with the matching id. Any tap closes the sheet, and a tap on an unticked row
 * first hands its rule to the presenter.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.ActivityRule;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the buyer pick which activity rule applies to one cart line of the order. The rule the
 * presenter holds for the line is ticked; picking another one hands it to the presenter, which
 * reloads the rules and the total, and closes the sheet.
 */
public class ActivityRuleSelectDialog extends BottomSheetDialog {

    /**
     * Must be set before the list binds or a row is tapped, because isSelected calls it with no
     * null check.
     */
    private GenerateOrderContract.Presenter presenter;
    private long cartId;
    private final List<ActivityRule> rules = new ArrayList<>();
    private final RuleAdapter adapter = new RuleAdapter();

    public ActivityRuleSelectDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_activity_rule_select);
        RecyclerView ruleList = findViewById(R.id.rv_activity_rule_list);
        ruleList.setLayoutManager(new LinearLayoutManager(context));
        ruleList.setAdapter(adapter);
        findViewById(R.id.iv_activity_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPresenter(GenerateOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    /**
     * The rules are copied into the dialog's own list, so later changes to the passed list don't
     * show; passing null empties the sheet.
     */
    public void setRuleList(List<ActivityRule> ruleList) {
        rules.clear();
        if (ruleList != null) rules.addAll(ruleList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares by id, so a rule is ticked even when it is a different instance from the one the
     * presenter holds. Two null ids count as a match, and when the presenter holds no rule,
     * nothing is ticked.
     */
    private boolean isSelected(ActivityRule rule) {
        ActivityRule selected = presenter.getActivityRule(cartId);
        if (selected == null) return false;
        return selected.getId() == null ? rule.getId() == null : selected.getId().equals(rule.getId());
    }

    class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_rule, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ActivityRule rule = rules.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_activity_rule_name)).setText(rule.getName());
            holder.itemView.findViewById(R.id.iv_activity_rule_check).setSelected(isSelected(rule));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the rule that is already ticked only closes the sheet, and the
                    // presenter is not called.
                    if (!isSelected(rule)) {
                        presenter.setActivityRule(cartId, rule);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rules.size();
        }
    }
}
