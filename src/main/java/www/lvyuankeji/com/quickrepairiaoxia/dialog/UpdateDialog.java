/*
 * Optional update prompt. The fluent setters fill the fields, and show builds the dialog through
 * createDialog. The cancel button closes it and calls onCancel. The confirm button queues the
 * package with DownloadManager, then closes the dialog and calls onSure. createDialog and download
 * are static and package-private so ForceUpdateDialog can share the same layout and download code.
 * All download settings must be set before the user taps confirm.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 版本更新提示：立即更新时交给系统下载管理器把安装包下到 filePath/fileName，
 * 通知栏显示进度，下完点通知安装。
 */
public class UpdateDialog {
    private Context mContext;
    /**
     * Required: both buttons call it with no null check.
     */
    private ClickCallBack mCallBack;
    private String downloadUrl, title, versionName, updateDesc, fileName, filePath, appName;
    private boolean showProgress;
    /**
     * Leaving this at 0 hides the icon, because createDialog treats 0 as no icon.
     */
    private int iconResId;

    public interface ClickCallBack {
        void onSure();

        void onCancel();
    }

    public UpdateDialog(Context context, ClickCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public UpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateDialog setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
        return this;
    }

    public UpdateDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpdateDialog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** 下载时通知栏是否显示进度 */
    public UpdateDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public UpdateDialog setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /** 下载通知的标题 */
    public UpdateDialog setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public void show() {
        Dialog dialog = createDialog(mContext, iconResId, title, versionName, updateDesc);
        dialog.findViewById(R.id.tv_update_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            // Dismiss runs before the callback, so the callback sees the dialog already closed.
            mCallBack.onCancel();
        });
        dialog.findViewById(R.id.tv_update_sure).setOnClickListener(v -> {
            // appName, not the dialog title, becomes the download notification title. If it was
            // never set, the title is null.
            download(mContext, downloadUrl, filePath, fileName, appName, showProgress);
            dialog.dismiss();
            mCallBack.onSure();
        });
        dialog.show();
    }

    /**
     * Inflates the shared update layout and sizes the dialog window. An icon resource of 0 hides
     * the icon, and a null version name hides the version line. The other text is set as given.
     */
    static Dialog createDialog(Context context, int iconResId, String title, String versionName, String updateDesc) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_update, null);
        ImageView ivIcon = view.findViewById(R.id.iv_update_icon);
        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_update_title)).setText(title);
        TextView tvVersion = view.findViewById(R.id.tv_update_version);
        if (versionName != null) {
            tvVersion.setText("最新版本：" + versionName);
        } else {
            tvVersion.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_update_desc)).setText(updateDesc);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window is 80% of the screen width: 1080 pixels gives 864, and 720 gives 576.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /** 交给系统下载管理器下载安装包 */
    static void download(Context context, String url, String filePath, String fileName, String title,
                         boolean showProgress) {
        // Creates the target directory and any missing parents before DownloadManager writes
        // there. It does nothing if the directory already exists.
        new File(filePath).mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The package MIME type lets the system hand the finished file to the installer when the
        // notification is tapped.
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationUri(Uri.fromFile(new File(filePath, fileName)));
        // true shows the notification during the download and after it completes. false shows it
        // only once the download completes.
        request.setNotificationVisibility(showProgress ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
    }
}
