// Stand-in for AppUpdate's update dialog (com.azhon.appupdate.view): shows the update text, a progress
// bar and one button whose tag says what it does next (download, install, or retry after an error).
package com.azhon.appupdate.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.azhon.appupdate.service.DownloadService;
import app.host.HostActivity;
import java.io.File;

public class UpdateDialogActivity extends HostActivity {
    /** Request code of the install hand-over. */
    public static final int q0 = 1001;
    public final Integer install = 1;
    public final Integer error = 2;
    public Button btnUpdate;
    public ProgressBar progressBar;
    public File apk;

    @Override
    public View onCreateContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("apkDescription"));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        btnUpdate = new Button(this);
        btnUpdate.setText(android.R.string.ok);
        btnUpdate.setOnClickListener(v -> {
            if (install.equals(v.getTag()) && apk != null) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"), q0);
            } else {
                startService(new Intent(this, DownloadService.class));
            }
        });
        root.addView(text);
        root.addView(progressBar);
        root.addView(btnUpdate);
        return root;
    }
}
