/*
 * Shows a centered custom toast built from layout_custom_toast, with a short fade-in. The
 * resource-id overloads resolve a context and text and hand them to the CharSequence overload,
 * which does all the layout work. A null context or empty text shows nothing.
 */
package account.tt_sdk_account;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import account.base.DensityUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

public class ToastUtils2 {

    public static void showToast(int resId) {
        // Without an application context, nothing is shown.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), resId);
        }
    }

    public static void showToast(Context context, @StringRes int resId) {
        // The context is used here before the null check in the next overload, so it must be
        // non-null.
        showToast(context, context.getResources().getText(resId));
    }

    public static void showToast(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        //获得LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        //根据layout_custom_toast布局，生成View对象
        View vToast = inflater.inflate(R.layout.layout_custom_toast, null);

        // Fades the view's alpha from 0 to 1 over 100 ms.
        applyFadeInAnimation(vToast);


        //从vToast中获得内嵌的TextView对象
        TextView tvToast = vToast.findViewById(R.id.tv_custom_toast);
        // The cast requires the TextView's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvToast.getLayoutParams();

        // Text of up to 8 characters keeps its layout width. Longer text is fixed at 136 dp wide
        // with wrapped height so it breaks across lines. Example: "Saved" (5) keeps its width;
        // "Network error" (13) gets 136 dp. Both cases use 16 dp margins.
        if (message.length() <= 8) {
            int horizontal = DensityUtils.dp2px(context, 16f);
            int vertical = DensityUtils.dp2px(context, 16f);
            params.setMargins(horizontal, vertical, horizontal, vertical);
        } else {
            int horizontal = DensityUtils.dp2px(context, 16f);
            int vertical = DensityUtils.dp2px(context, 16f);
            params.width = DensityUtils.dp2px(context, 136f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(horizontal, vertical, horizontal, vertical);
        }
        // Centering matters for the fixed-width case, where wrapped lines would otherwise align to
        // one side.
        tvToast.setGravity(Gravity.CENTER);
        tvToast.setLayoutParams(params);
        //设置文本
        tvToast.setText(message);

        //new一个Toast对象
        Toast toast = new Toast(context);
        //设置对齐方式
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置显示时间
        toast.setDuration(Toast.LENGTH_SHORT);
        //把View对象赋给toast
        toast.setView(vToast);

        //显示toast
        toast.show();
    }

    private static void applyFadeInAnimation(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(100);
        objectAnimator.start();

    }

}
