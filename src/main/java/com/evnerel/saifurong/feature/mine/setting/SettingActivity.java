/*
 * Settings screen that shows the app's version name and the size of its cache, and routes taps to
 * cache clearing, info pages, account screens and logout. The cache size counts the internal cache
 * directory, plus the external one when storage is mounted. It is read once when the views are set
 * up, by adding up file lengths recursively, and formatted as K, M, GB or TB text. Clearing
 * deletes those same directories after a confirmation dialog. Logout goes through the presenter,
 * which calls onLogoutSuccess back to wipe local session data and open login as a new task.
 */
package com.evnerel.saifurong.feature.mine.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CommonDialog;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener,
        SettingContract.View {
    /**
     * Built in initViews with this activity as its LifeCycle; the logout branch of onClick calls
     * it directly.
     */
    private SettingContract.Presenter presenter;
    private TextView cacheSizeView;
    /**
     * Built lazily on the first clear-cache tap and reused after that, so its two button listeners
     * are attached only once.
     */
    private CommonDialog clearDialog;

    @Override
    protected void initViews(View view) {
        presenter = new SettingPresenter(this);

        ToolbarBuilder.with(this)
                .setTitle(R.string.mine_set)
                .build();

        TextView versionName = findViewById(R.id.tv_appVersion);
        cacheSizeView = findViewById(R.id.tv_totalAmount);
        // The cache label is set before the package lookup, so it is filled even when the lookup
        // throws NameNotFoundException; in that case only the version text stays unset.
        try {
            cacheSizeView.setText(getCacheSize()); //获取APP的缓存大小
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // The versionName string resource is used as a format pattern into which the installed
            // package's version name is substituted.
            versionName.setText(String.format(getString(R.string.versionName), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_setting_clear://清除缓存
                // On later taps the existing dialog is shown again as it is.
                if (clearDialog == null) {
                    clearDialog = new CommonDialog(this);
                    clearDialog.setContent("确定清除本地缓存吗？");
                    clearDialog.setLeftButton(getString(R.string.common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearDialog.dismiss();
                        }
                    });
                    clearDialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击确定则清除本地缓存
                            clearCache();
                            // The label is set to a fixed text here instead of counting the
                            // directories again.
                            cacheSizeView.setText("0M");
                            SingleToast.showToast("清除成功！");
                            clearDialog.dismiss();
                        }
                    });
                }

                clearDialog.show();
                break;
            case R.id.fl_setting_aboutus: //关于我们
                Skip.startAboutUs(this);
                break;
            case R.id.fl_setting_service://服务条款
                // The terms page opens in the in-app web page screen under the service-term title.
                String url = "http://docs.example/protocol/html/user-service-agreement.html";
                Skip.openWebPage(this, R.string.setting_service_term, url);
                break;
            case R.id.rl_setting_bind:
                Skip.startAccountBind(this);
                break;
            case R.id.rl_setting_security:
                Skip.startSecuritySettings(this);
                break;
            case R.id.relayout_logout://退出
                //提交退出请求
                presenter.logout();
                break;
            default:
                break;
        }

    }

    @Override
    public void onLogoutSuccess() {
        // Session data and registered amount listeners are cleared before the login screen is
        // started as a new task.
        CoreData.logout();
        CoreDataHelper.clearAmountListeners();
        Skip.startLoginNewTask(this);
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize() {
        // Example: 3 MB of internal cache plus 2 MB of external cache is 5242880 bytes, which is
        // 5120 KB and then 5 MB, so the text is "5.00M".
        long cacheSize = getDirSize(getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 将字节数进行处理，保留两位小数，所得到的就是我们所看到的缓存大小
     */
    private String formatSize(double size) {
        // Each step divides by 1024 and keeps the first unit whose next division would fall below
        // 1; anything under 1024 bytes returns "0K". Example: 1536 bytes is 1.5 KB, which gives
        // "1.50K".
        double mSize = size / 1024;// 由于 1024Bytes = 1KB，所以用当前的size除以1024即可转换为KB
        if (mSize < 1) {
            return "0K";
        }
        if (mSize / 1024 < 1) {
            // Building from Double.toString keeps the short decimal text of the double, so HALF_UP
            // rounding to two places acts on "1.005" rather than on its binary expansion and gives
            // 1.01.
            BigDecimal data = new BigDecimal(Double.toString(mSize));
            BigDecimal decimal = data.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toPlainString() + "K";
        } else {
            mSize = mSize / 1024;//转换为M
            if (mSize / 1024 < 1) {// 如果不足1G，则以M为单位
                BigDecimal data = new BigDecimal(Double.toString(mSize));
                BigDecimal decimal = data.setScale(2, BigDecimal.ROUND_HALF_UP);
                return decimal.toPlainString() + "M";
            } else {//否则转换为G
                mSize = mSize / 1024;
                if (mSize / 1024 < 1) {// 如果不足1T，则以G为单位
                    BigDecimal data = new BigDecimal(Double.toString(mSize));
                    BigDecimal decimal = data.setScale(2, BigDecimal.ROUND_HALF_UP);
                    return decimal.toPlainString() + "GB";
                } else {//否则转换成T
                    BigDecimal data = new BigDecimal(mSize / 1024);
                    BigDecimal decimal = data.setScale(2, BigDecimal.ROUND_HALF_UP);
                    return decimal.toPlainString() + "TB";
                }
            }
        }
    }

    /**
     * 获取文件夹大小,递归实现得到文件夹总量的大小
     *
     * @param file File实例
     * @return long
     */
    public long getDirSize(File file) {
        // Only regular files add their length, and nested directories are summed by recursion. A
        // null argument or a null listing throws inside the try and is caught, so an unreadable or
        // missing directory adds 0. If an exception happens partway, the sum gathered so far is
        // returned.
        long dirSize = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    dirSize = dirSize + getDirSize(fileList[i]);
                } else {
                    dirSize = dirSize + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    //清除缓存
    private void clearCache() {
        // Internal cache first, then the external one only when storage is mounted, which matches
        // the directories getCacheSize counts; the boolean results are not checked.
        deleteDir(getCacheDir());
        //外部存储上的缓存位于 /mnt/sdcard/android/data/《package name》/cache 目录
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            deleteDir(getExternalCacheDir());
        }
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. The first child that fails stops the walk and returns false, which
     * leaves later siblings and the parent in place.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
