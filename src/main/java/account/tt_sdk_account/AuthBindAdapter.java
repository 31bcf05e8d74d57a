/*
 * Binds each BindAuthInfo into a list row showing the login method's icon, its name and a
 * bind-status label, and passes row clicks to an ItemClickListener with the row's adapter
 * position. The label depends on the adapter-wide bindPosition, the row's isBind flag and the
 * global multiBindStatus switch. The cloud value is_can_unbind picks between two bound labels. The
 * trailing arrow icon is chosen once per holder by text direction. Label colors are read through
 * the app context from IMainInternalService.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import account.base.LanguageChecker;

import java.util.Locale;

import com.drakeet.multitype.ItemViewBinder;

/**
 * <p>
 * auth bind show
 */
public class AuthBindAdapter extends ItemViewBinder<BindAuthInfo, AuthBindAdapter.AuthViewHolder> {

    private ItemClickListener itemClickListener;
    /**
     * Sentinel meaning no login method is bound; bind compares bindPosition against it.
     */
    public int noBind = -1;
    /**
     * Every holder shares this value, because AuthViewHolder is an inner class that reads it at
     * bind time.
     */
    private int bindPosition;

    public AuthBindAdapter(ItemClickListener itemClickListener, int haveBindPosition) {
        this.itemClickListener = itemClickListener;
        this.bindPosition = haveBindPosition;
    }

    /**
     * Rows already on screen keep their old label until they are bound again, so a data refresh
     * must follow this call.
     */
    public void setBindPosition(int bindPosition) {
        this.bindPosition = bindPosition;
    }

    @NonNull
    @Override
    public AuthViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_bind_account_management, viewGroup, false);
        return new AuthViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthViewHolder holder, @NonNull BindAuthInfo item) {

        holder.bind(item, holder.getAdapterPosition());

    }


    public class AuthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgIcon;
        public TextView authName;
        public TextView tvBindStatus;
        public ImageView img_go;
        ItemClickListener listener;

        Context context;

        public AuthViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            imgIcon = itemView.findViewById(R.id.img_auth_icon);
            authName = itemView.findViewById(R.id.tv_auth_name);
            tvBindStatus = itemView.findViewById(R.id.tv_bind_state);
            img_go = itemView.findViewById(R.id.img_go);
            // Right-to-left locales use the rtl variant of the arrow drawable. The choice is made
            // once, when the holder is created, from the default locale at that time.
            if(LanguageChecker.getInstance().isRtlLanguage(Locale.getDefault().getLanguage())){
                setIconDrawable(img_go, R.drawable.icon_back_right_rtl);
            }else{
                setIconDrawable(img_go, R.drawable.icon_back_right);
            }
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(BindAuthInfo bindAuthInfo, int position) {
            LoginMethodItem authInfo = bindAuthInfo.loginType;
            imgIcon.setImageResource(authInfo.getIcon());
            authName.setText(authInfo.getName());

            //no bound position
            if (bindPosition == noBind && !AccountConfig.AccountGlobals.multiBindStatus) {
                tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_go_to_bind));
            } else {
                // For bound rows with multi-bind, is_can_unbind true gives the unbind label in
                // grey and false gives has_bound. Without multi-bind the row shows has_bind in the
                // bound color.
                if (bindAuthInfo.isBind) {
                    if (AccountConfig.AccountGlobals.multiBindStatus) {
                        // Reads the flag from the cloud service on every bind and unboxes it to a
                        // boolean.
                        boolean canUnBind = (Boolean) ((ICloudService) ModuleManager.INSTANCE.getService(ICloudService.class)).fetchValue("is_can_unbind");
                        if (canUnBind) {
                            tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_unbind));
                            tvBindStatus.setTextColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getColor(R.color.gsdk_account_color_999));
                        } else {
                            tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_has_bound));
                            tvBindStatus.setTextColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));

                        }

                    } else {
                        tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_has_bind));
                        tvBindStatus.setTextColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));


                    }

                } else {
                    //could bind platform
                    if (AccountConfig.AccountGlobals.multiBindStatus) {
                        // For unbound rows, multi-bind offers go_bind and otherwise the row shows
                        // change_bind; both use the grey color.
                        tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_go_bind));
                        tvBindStatus.setTextColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getColor(R.color.gsdk_account_color_999));

                    } else {
                        tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_change_bind));
                        tvBindStatus.setTextColor(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getColor(R.color.gsdk_account_color_999));


                    }

                }
            }

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at click time, so it reflects any moves since binding. It
                // can be RecyclerView.NO_POSITION while the row is being removed.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Gets the drawable through the app context from IMainInternalService. It does nothing if that
     * context or its resources are null, or if the drawable or the view is null.
     */
    private void setIconDrawable(ImageView tv, int resId) {
        if (((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext() == null || ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources() == null) {
            return;
        }
        Drawable drawable = ((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getDrawable(resId);
        if (drawable != null && tv != null) {
            tv.setImageDrawable(drawable);
        }
    }
}
