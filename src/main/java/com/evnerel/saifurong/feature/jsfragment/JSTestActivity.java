/*
 * Hosts a JSFragment. The starting intent's "Url" extra is copied into the fragment's arguments
 * under the same key, which JSFragment.onCreate reads. The fragment is then added to the R.id.test
 * container with the tag "JS".
 */
package com.evnerel.saifurong.feature.jsfragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

public class JSTestActivity extends AppBaseActivity {


    @Override
    protected void initViews(View v) {
        String url = getIntent().getStringExtra("Url");
        JSFragment jsFragment = new JSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        jsFragment.setArguments(bundle);
        FragmentTransaction traction = getSupportFragmentManager().beginTransaction();
        traction.add(R.id.test, jsFragment, "JS");
        traction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test;
    }
}
