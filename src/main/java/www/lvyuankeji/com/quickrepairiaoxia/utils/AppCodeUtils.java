/*
 * Reads the installed version name through a held Context, and keeps update-check info in a static
 * slot that lives for the process.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;

/**
 * 版本信息：当前版本名，以及检查更新时得到的新版本信息（全局保存，下载时使用）
 */
public class AppCodeUtils {
    /**
     * Static, so a value set through any instance is shared by all instances.
     */
    private static CheckUpdateInfo mCheckUpdateInfo;
    private Context mContext;

    public AppCodeUtils(Context context) {
        mContext = context;
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for a failed package lookup.
            return "";
        }
    }

    public void setmCheckUpdateInfo(CheckUpdateInfo checkUpdateInfo) {
        mCheckUpdateInfo = checkUpdateInfo;
    }
}
