/*
 * Renders each verification item as a row with a title, an icon and a status text whose wording
 * and color follow the item's state. Colors are read once in the constructor. Each bind also sets
 * the row's tag to the item's request code and attaches the item's click listener, which
 * AuthActivity.onClick depends on.
 */
package com.evnerel.saifurong.feature.auth;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;

public class AuthBasicAdapter extends BaseRecyclerAdapter {
    /**
     * Color for the not-started text; the other three are for passed, failed and in-progress.
     */
    final int DEFAULT_COLOR;
    final int titleColor;
    final int errorColor;
    final int grayColor;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createAuthViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh, Object item) {
        bindAuthItem((BaseViewHolder) vh, (AuthActivity.AuthItem) item);
    }

    AuthBasicAdapter(Context context) {
        //noinspection deprecation
        Resources res = context.getResources();
        // Resources.getColor without a theme is deprecated, hence the suppression above; the
        // values stay fixed for the adapter's lifetime.
        DEFAULT_COLOR = res.getColor(R.color.black_28);
        titleColor = res.getColor(R.color.black_33);
        errorColor = res.getColor(R.color.red_F7);
        grayColor = res.getColor(R.color.gray_99);
    }

    protected BaseViewHolder<AuthActivity.AuthItem> createAuthViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auth_basic, parent, false)) {

            @Override
            protected void onBind(Object item) {
                bindData((AuthActivity.AuthItem) item);
            }

            protected void bindData(AuthActivity.AuthItem item) {
                // onClick casts this tag to Integer, so every bound row needs it.
                itemView.setTag(item.requestCode);
                itemView.setOnClickListener(item.clickListener);
                findTextView(R.id.title).setText(item.title);
                findImageView(R.id.iv_logo).setImageResource(item.iconRes);
                updateContent(item.getState());
            }

            private void updateContent(int status) {
                TextView text = findTextView(R.id.content);
                // Example: state 0 shows the to-verify text in the default color, 1 the verified
                // text, -1, -2 or 3 the failed text in red, and 2 or any other value, such as 10,
                // the in-progress text in gray.
                if (status == 0) {
                    text.setText(R.string.auth_to_auth);
                    text.setTextColor(DEFAULT_COLOR);
                } else if (status == 1) {
                    text.setTextColor(titleColor);
                    text.setText(R.string.authed);
                } else if (status == -1 || status == 3 || status == -2) {
                    text.setTextColor(errorColor);
                    text.setText(R.string.auth_fail);
                } else if (status == 2) {
                    text.setTextColor(grayColor);
                    text.setText(R.string.authing);
                } else {
                    text.setTextColor(grayColor);
                    text.setText(R.string.authing);
                }
            }
        };
    }

    protected void bindAuthItem(BaseViewHolder<AuthActivity.AuthItem> vh, AuthActivity.AuthItem item) {
        // The holder's onBind above casts the item and fills the row.
        vh.setData(item);
    }
}
