/*
 * Shows the same cart layout inside a fragment. It inflates activity_cart without attaching it,
 * binds it through CartLogicModel with the host activity and a null id-lookup function, and
 * returns the inflated root.
 */
package com.evnerel.saifurong.feature.cart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.BaseFragment;
import com.evnerel.saifurong.R;

public class CartFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_cart, container, false);
        new CartLogicModel(this, mActivity, null).bindViews(layout);
        return layout;
    }
}
