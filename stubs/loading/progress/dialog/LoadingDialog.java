/*
 * Builds, through Builder, a non-cancelable Dialog holding a spinner sized size by size above a
 * text; show and dismiss pass straight to that dialog. Any setter left uncalled leaves its value
 * at zero, or null for the text.
 */
package loading.progress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the loading-dialog library, which no registry serves: a plain dialog with a
 * spinner and a text.
 */
public class LoadingDialog {
    private final Dialog dialog;

    private LoadingDialog(Builder builder) {
        dialog = new Dialog(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ProgressBar spinner = new ProgressBar(builder.context);
        layout.addView(spinner, new LinearLayout.LayoutParams(builder.size, builder.size));
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setTextSize(builder.textSize);
        text.setTextColor(builder.themeColor);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int size, themeColor, textSize, backgroundColor;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
