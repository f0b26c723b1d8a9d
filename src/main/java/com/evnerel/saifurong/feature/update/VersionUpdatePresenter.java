/*
 * Compares the server's latest app version with the installed one. A newer server version shows an
 * update dialog; otherwise the view's finishUpdateCheck is called. The same response also sets
 * ChannelUtils.hideCreditEntries. Any exception while reading or parsing versions is caught and
 * treated as no update, and a request error also finishes the check.
 */
package com.evnerel.saifurong.feature.update;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.VersionBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.widget.VersionUpdateDialog;

public class VersionUpdatePresenter extends BaseFragmentPresenter<VersionUpdateContract.View>
        implements VersionUpdateContract.Presenter {

    public VersionUpdatePresenter(VersionUpdateContract.View lifeCycle) {
        super(lifeCycle);
    }

    public void checkVersion() {
        DataManager.getInstance()
                .checkVersion()
                .subscribe(new RemoteDataObserver<VersionBean>(lifeCycle) {
                    @Override
                    public void onNext(VersionBean bean) {
                        PackageManager packageManager = App.getInstance()
                                .getPackageManager();
                        try {
                            PackageInfo info = packageManager.getPackageInfo(App.getInstance()
                                    .getPackageName(), 0);
                            // Drops "V" and dots and reads the rest as one number, e.g. "V1.2.3"
                            // gives 123; the versions themselves are compared part by part below.
                            int currentVersion = Integer.parseInt(info.versionName.toUpperCase()
                                    .replace("V", "")
                                    .replace(".", ""));
                            int versionServer = Integer.parseInt(bean.getAppVersion().toUpperCase().replace(
                                    "V", "").replace(".", ""));
                            // A positive result means the server version is newer. For example,
                            // server "V1.10" against installed "1.9" compares 10 with 9 and gives
                            // 1.
                            int cmp = compareVersions(bean.getAppVersion(), info.versionName);
                            // True only when audit is not 1, the channel is "tencent" and both
                            // versions are equal part by part. It is recalculated on every check.
                            ChannelUtils.hideCreditEntries =
                                    (bean.getAudit() != 1) && ChannelUtils.getChannel().equals("tencent")
                                            && (cmp == 0);

                            if (cmp > 0) {
                                // A forced update gets no dismiss listener and returns below, so
                                // finishUpdateCheck is not called and the flow stays at the
                                // dialog.
                                boolean forceUpdate = bean.getForceUpdating() == 1;
                                VersionUpdateDialog dialog = new VersionUpdateDialog(
                                        ((VersionUpdateContract.View) lifeCycle).getContext(),
                                        bean.getDownloadUrl(),
                                        forceUpdate
                                );
                                dialog.show();
                                if (!forceUpdate) {
                                    // For an optional update, closing the dialog is what lets the
                                    // flow continue.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            ((VersionUpdateContract.View) lifeCycle).finishUpdateCheck();
                                        }
                                    });
                                }
                                // Skips the finishUpdateCheck at the end, which would otherwise
                                // run while the dialog is still open.
                                return;
                            }
                        }
                        catch (Exception e) {
                            // Parse failures, such as a non-numeric part, end up here and fall
                            // through to finishUpdateCheck.
                            e.printStackTrace();
                        }
                        ((VersionUpdateContract.View) lifeCycle).finishUpdateCheck();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ((VersionUpdateContract.View) lifeCycle).finishUpdateCheck();
                    }
                });
    }

    /**
     * Upper-cases both versions, removes every V, splits on dots and compares part by part as
     * integers. Returns -1, 0 or 1 when a is less than, equal to or greater than b. Missing
     * trailing parts count as 0, so "1.2" equals "1.2.0". A non-numeric part throws
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.toUpperCase().replace("V", "").split("\\.");
        String[] pb = b.toUpperCase().replace("V", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

}
