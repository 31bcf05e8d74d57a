/*
 * Default upgrade prompt that moves through three panels inside one dialog. The first is a prompt
 * with confirm and cancel buttons, the second a progress panel, and the third a finish panel whose
 * button installs, retries or cancels. Button presses go to the DialogListener given at
 * construction, so the caller decides what confirm and cancel do. create must run before
 * customDialog or downloadUpdate, because it inflates the layout and looks up every view those
 * methods touch.
 */
package optional.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.melbevia.module.upgrade.api.ICustomDialogUI;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.module.upgrade.impl.R;

import java.text.DecimalFormat;

public class UpgradeDialog extends Dialog implements ICustomDialogUI {
    private DialogListener listener;
    private Context context;
    /**
     * This shows one decimal place for percentages and megabytes; for example, 12.345 becomes
     * "12.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    private RelativeLayout needUpgradeLayout;
    private TextView tipText;
    private TextView confirmButton;
    private TextView cancelButton;

    private LinearLayout upgradingLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private LinearLayout finishLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView finishButton;

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    public UpgradeDialog(@NonNull Context context, @NonNull DialogListener listener) {
        // The module's dialog style is always used, because the themed constructor is private.
        this(context, R.style.lifecycle_dialog, listener);
    }

    private UpgradeDialog(@NonNull Context context, int themeResId, DialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    public void create() {
        // The dialog starts non-cancelable; customDialog turns on outside-touch cancel for
        // optional updates.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_force_upgrade, null);
        needUpgradeLayout = view.findViewById(R.id.rl_need_upgrade);
        tipText = view.findViewById(R.id.tv_tip);
        // This lets long update notes scroll inside the text view.
        tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener((v) -> listener.onConfirm());
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener((v) -> listener.onCancel());
        upgradingLayout = view.findViewById(R.id.ll_upgrading);
        progressBar = view.findViewById(R.id.pb_progress);
        progressText = view.findViewById(R.id.tv_upgrade_progress);

        finishLayout = view.findViewById(R.id.ll_finish_upgrade);
        statusIcon = view.findViewById(R.id.iv_download_status);
        statusText = view.findViewById(R.id.tv_status);
        finishButton = view.findViewById(R.id.btn_finish_upgrade);

        setContentView(view);
    }

    @Override
    public void customDialog(UpgradeCheckResult result) {
        // tipText is still null unless create has run.
        tipText.setText(result.getText());
        // 非强更需要添加取消文字
        if (!result.isForceUpdate()) {
            // For optional updates, the cancel button gets a fixed label and touching outside
            // cancels the dialog; forced updates leave the button as inflated.
            cancelButton.setText("取消");
            this.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void downloadUpdate(long progress, long total, int status) {
        // Each status either switches panels or refreshes them, and unknown statuses are ignored.
        // Status 1 hides the prompt and finish panels, so only progress shows.
        switch (status) {
            case 1: // 开始下载
                needUpgradeLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.GONE);
                upgradingLayout.setVisibility(View.VISIBLE);
                break;
            case 2: { // 下载中
                // The percent comes from bytes; for example, 5242880 of 10485760 gives 50.0. A
                // total of 0 yields NaN or Infinity rather than an exception, because the math is
                // done in double.
                double percent = progress * 1.0 / total * 1.0 * 100;
                String percentStr = decimalFormat.format(percent) + "%";
                // Sizes are in megabytes of 1024 × 1024 bytes, so that example reads
                // "50.0%（5.0M/10.0M）".
                String totalSizeStr = decimalFormat.format(total * 1.0 / 1024 / 1024);
                String progressSizeStr = decimalFormat.format(progress * 1.0 / 1024 / 1024);
                percentStr += ("（" + progressSizeStr + "M/" + totalSizeStr + "M）");
                // The bar takes the percent truncated to an int, so 99.9 shows as 99.
                progressBar.setProgress((int) (percent));
                progressText.setText(percentStr);
                break;
            }
            case 3: // 下载完成
                // Statuses 3 to 5 show the finish panel without hiding the progress panel, and
                // each one rebinds the finish button: install and retry call onConfirm, while the
                // no-space case calls onCancel.
                finishLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_upgrade_success);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_success));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_install));
                finishButton.setOnClickListener((v) -> listener.onConfirm());
                break;
            case 4: // 下载失败
                finishLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_upgrade_failed);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_failed));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_retry));
                finishButton.setOnClickListener((v) -> listener.onConfirm());
                break;
            case 5: // 空间不足
                finishLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_upgrade_failed);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_space));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_cancel));
                finishButton.setOnClickListener((v) -> listener.onCancel());
                break;
            default:
                break;
        }
    }
}
