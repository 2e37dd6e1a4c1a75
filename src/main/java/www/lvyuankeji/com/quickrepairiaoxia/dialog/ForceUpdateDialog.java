/*
 * Builds an update prompt the user cannot dismiss. The fluent setters store the download and
 * display values and return this, so calls can be chained before show. show reuses
 * UpdateDialog.createDialog for the layout and hands the download to UpdateDialog.download. Every
 * value the download uses must be set before the button is tapped.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 强制更新：不能取消，立即更新后弹框留在前面显示正在下载，不能继续使用旧版本。
 */
public class ForceUpdateDialog {
    private Context mContext;
    private String downloadUrl, title, versionName, updateDesc, fileName, filePath;

    public ForceUpdateDialog(Context context) {
        mContext = context;
    }

    public ForceUpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public ForceUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ForceUpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public ForceUpdateDialog setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
        return this;
    }

    public ForceUpdateDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ForceUpdateDialog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void show() {
        // Passing 0 as the icon resource makes createDialog hide the icon.
        Dialog dialog = UpdateDialog.createDialog(mContext, 0, title, versionName, updateDesc);
        // With both cancel paths blocked, neither the back key nor an outside tap can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Hiding the cancel button and its divider leaves the confirm button as the only control.
        dialog.findViewById(R.id.tv_update_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.v_update_divider).setVisibility(View.GONE);
        TextView tvSure = dialog.findViewById(R.id.tv_update_sure);
        tvSure.setOnClickListener(v -> {
            // Always requests a progress notification, and reuses the dialog title as the download
            // notification title.
            UpdateDialog.download(mContext, downloadUrl, filePath, fileName, title, true);
            tvSure.setText("正在下载...");
            // Disabling the button after the first tap stops a second tap from queuing the same
            // download again. The dialog stays open.
            tvSure.setEnabled(false);
        });
        dialog.show();
    }
}
