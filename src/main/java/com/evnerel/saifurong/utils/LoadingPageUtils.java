/*
 * Runs a page's first request while a loading dialog is up and, if the request fails, lays an
 * empty-state view with a retry button over the window or a given container. Each factory builds a
 * LoadingPage whose constructor runs load(): the Notify callback is invoked, then
 * LoadingDialogUtils shows the shared dialog. The caller ends loading with hide() on success, or
 * with showEmptyError() or showEmptyAction() on failure, and each of these dismisses the dialog.
 * With an ActivityT, loading waits for the CREATE state and DESTROY clears the references.
 * Otherwise, destroy() detaches the empty view and clears them.
 */
package com.evnerel.saifurong.utils;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.NetLife;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;

public class LoadingPageUtils {

    /**
     * Calls the plain Activity constructor even when the object is an ActivityT, so loading starts
     * at once and no lifecycle hooks are registered.
     */
    public static LoadingPage createLoadingPage(Activity activity, Notify notify) {
        return new LoadingPage(activity, notify);
    }

    /**
     * Because the argument's static type is ActivityT, overload resolution picks the
     * lifecycle-aware constructor rather than the Activity one.
     */
    public static LoadingPage createLoadingPageForActivityT(ActivityT activity, Notify notify) {
        return new LoadingPage(activity, notify);
    }

    /**
     * The empty view goes into parent instead of the window. showEmptyLayout attaches it only to
     * FrameLayout, RelativeLayout, ConstraintLayout and LinearLayout parents.
     */
    public static LoadingPage createLoadingPageInGroup(Activity activity, Notify notify, ViewGroup parent) {
        return new LoadingPage(activity, notify, parent);
    }

    public static class LoadingPage implements NetLife {
        Notify callback;
        Activity activity;
        private TextView emptyRefreshButton;
        /**
         * Inflated on the first empty state and reused afterwards; it is null until then and again
         * after destroy().
         */
        private View emptyView;
        /**
         * Null means the empty view is added to the window's decor view.
         */
        private ViewGroup parent;
        private TextView emptyDesc;
        private ImageView emptyImage;
        /**
         * Set by hide(); once it is true, showEmptyError() only dismisses the dialog.
         */
        private boolean dismissed = false;

        private LoadingPage(Activity activity, Notify callback) {
            this.callback = callback;
            this.activity = activity;
            load();
        }

        private LoadingPage(Activity activity, Notify callback, ViewGroup parent) {
            this.callback = callback;
            this.activity = activity;
            this.parent = parent;
            load();
        }

        private LoadingPage(ActivityT activityT, Notify callback) {
            this.callback = callback;
            this.activity = activityT;
            // If the activity is already in CREATE, loading starts now; otherwise it is deferred
            // until the CREATE event fires.
            if (activityT.getState() == LifeCycleState.CREATE) {
                load();
            } else {
                activityT.register(LifeCycleState.CREATE, new Notify() {
                    @Override
                    public void run() {
                        load();
                    }
                });
            }
            // On DESTROY the dialog is closed and callback and activity are cleared, so a later
            // showEmptyError() returns at its activity check.
            activityT.register(LifeCycleState.DESTROY, new Notify() {
                @Override
                public void run() {
                    LoadingDialogUtils.dismiss();
                    LoadingPage.this.callback = null;
                    LoadingPage.this.activity = null;
                }
            });
        }

        /**
         * Runs the callback first, then shows the dialog, which stays up until hide() or a
         * show-empty method dismisses it.
         */
        final void load() {
            callback.run();
            LoadingDialogUtils.show(activity);
        }

        public void showEmptyError() {
            // Dismissed before the guard, so the dialog also closes after hide() or destruction.
            LoadingDialogUtils.dismiss();
            if (dismissed || activity == null) {
                return;
            }
            showEmptyLayout(
                    activity.getString(R.string.empty_net_error),
                    R.drawable.bg_layout_empty,
                    activity.getString(R.string.empty_refresh),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry shows the dialog again and hides only the button, so the image
                            // and message stay visible, then reruns the same callback. A later
                            // showEmptyError() makes the button visible again.
                            LoadingDialogUtils.show(activity);
                            emptyRefreshButton.setVisibility(View.GONE);
                            callback.run();
                        }
                    });
            emptyImage.setVisibility(View.VISIBLE);
            emptyDesc.setVisibility(View.VISIBLE);
            emptyRefreshButton.setVisibility(View.VISIBLE);
        }

        private void showEmptyLayout(String desc, @DrawableRes int drawableId, String buttonText, View.OnClickListener onClickListener) {
            // Built once; later calls only update the contents of the existing view.
            if (emptyView == null) {
                // 创建空界面
                emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
                // An empty listener makes the view consume taps so they don't reach the page
                // beneath it.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothings
                    }
                });
                emptyImage = emptyView.findViewById(R.id.iv_empty_img);
                emptyDesc = emptyView.findViewById(R.id.tv_empty_desc);
                emptyRefreshButton = emptyView.findViewById(R.id.tv_empty_refresh);
                if (parent == null) {
                    FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                    // The title bar is detected by looking up its back button's id in the
                    // activity.
                    boolean hasTitleBar = activity.findViewById(R.id.iv_title_bar_back) != null;
                    if (hasTitleBar) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // Offsetting by the app bar height plus the status bar height leaves the
                        // title bar uncovered; for example, a 144px bar and a 72px status bar give
                        // a 216px top margin.
                        layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.app_bar_size) + App.statusBarHeight;
                        decorView.addView(emptyView, layoutParams);
                    } else {
                        decorView.addView(emptyView);
                    }
                } else if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
                    parent.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    // Pinning all four sides to the parent stretches the view over the whole
                    // layout.
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    // Raises the view above siblings with lower elevation.
                    emptyView.setElevation(100);
                    parent.addView(emptyView, layoutParams);
                } else if (parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // Index 0 places the view ahead of the existing children.
                    parent.addView(emptyView, 0, layoutParams);
                } else {
                    // For any other parent type nothing is attached or shown, but emptyView stays
                    // set, so later calls skip this block.
                    return;
                }
            }
            // 显示空界面
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyDesc.setVisibility(View.VISIBLE);
            // A zero drawable, null text or null listener keeps what the view already shows or
            // already has.
            if (drawableId != 0) {
                emptyImage.setImageResource(drawableId);
            }
            if (desc != null) {
                emptyDesc.setText(desc);
            }
            emptyRefreshButton.setVisibility(View.VISIBLE);
            if (buttonText != null) {
                emptyRefreshButton.setText(buttonText);
            }
            if (onClickListener != null)
                emptyRefreshButton.setOnClickListener(onClickListener);
        }

        /**
         * Unlike showEmptyError(), this does not check the dismissed flag, so it still shows after
         * hide().
         */
        public void showEmptyAction(String desc, @DrawableRes int drawableId, String buttonText, View.OnClickListener onClickListener) {
            showEmptyLayout(desc, drawableId, buttonText, onClickListener);
            emptyRefreshButton.setVisibility(View.VISIBLE);
            LoadingDialogUtils.dismiss();
        }

        /**
         * Hides the empty view but leaves it attached, so a later show-empty call can reuse it.
         */
        public void hide() {
            LoadingDialogUtils.dismiss();
            dismissed = true;
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }

        /**
         * 清理掉添加的控件，防止内存泄露
         */
        public final void destroy() {
            // Removes the view from the parent it actually ended up in, whether the decor view or
            // the given container.
            if (emptyView != null) {
                ViewGroup parent = (ViewGroup) emptyView.getParent();
                if (parent != null) {
                    parent.removeView(emptyView);
                }
            }
            parent = null;
            activity = null;
            callback = null;
            emptyView = null;
            emptyRefreshButton = null;
        }
    }
}
