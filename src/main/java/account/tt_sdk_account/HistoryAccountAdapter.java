/*
 * Binds stored UserInfoData records to rows of a previously-used-accounts list through the
 * multitype ItemViewBinder. Each row shows a login-type icon (i18n flavor only), a display name, a
 * last-login time, and a "recent" label on position 0. The view holder sends taps on the delete
 * icon to ItemDeleteListener and taps elsewhere on the row to ItemClickListener, both with the
 * adapter position.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.Locale;

import com.drakeet.multitype.ItemViewBinder;

public class HistoryAccountAdapter extends ItemViewBinder<UserInfoData, HistoryAccountAdapter.HistoryAccountViewHolder> {
    private ItemDeleteListener itemDeleteListener;
    private ItemClickListener itemClickListener;
    private Activity activity;

    public HistoryAccountAdapter(ItemClickListener itemClickListener, ItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
        this.itemClickListener = itemClickListener;
    }

    public HistoryAccountAdapter(ItemClickListener itemClickListener, ItemDeleteListener itemDeleteListener, Activity activity) {
        this.itemDeleteListener = itemDeleteListener;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public HistoryAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_historical_account, parent, false);
        return new HistoryAccountAdapter.HistoryAccountViewHolder(view, itemClickListener, itemDeleteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAccountViewHolder holder, @NonNull UserInfoData item) {
        Drawable loginDrawable = null;
        Context context = holder.itemView.getContext();
        // For an i18n type-1 user with connect_infos, the icon comes from the last connect_infos
        // entry's user_type. Every other case uses the record's own userType.
        if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            //使用上一次登录方式的图标
            loginDrawable = PlatformUtils.getIconIdByUserType(context, item.connect_infos.get(item.connect_infos.size() - 1).user_type);
        } else {
            loginDrawable = PlatformUtils.getIconIdByUserType(context, item.userType);
        }
        // On other flavors iconView was never looked up and stays null, so the flavor check keeps
        // it from being used.
        if (FlavorUtilKt.isI18nFlavor() && loginDrawable != null) {
            holder.iconView.setImageDrawable(loginDrawable);
        }
        // The date is always formatted with the English locale, then inserted into the localized
        // "last login" template.
        holder.loginTimeView.setText(String.format(context.getString(R.string.gsdk_account_last_login_time),
                DateUtils.getYMDByLocale(item.loginTime, Locale.ENGLISH)));

        // Name choice: type 2 shows the mobile number, or the nickname when the mobile is empty.
        // An i18n type-1 user with connect_infos shows the last entry's nickname. Everything else
        // shows the record's nickname.
        if (item.userType == 2) {
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            holder.nicknameView.setText(item.connect_infos.get(item.connect_infos.size() - 1).nickname);
        } else {
            holder.nicknameView.setText(item.nickname);
        }
        // Only the row at adapter position 0 is marked recent, so the list order decides which
        // account gets the label. Setting GONE on other rows also clears the label on recycled
        // views.
        if (holder.getAdapterPosition() == 0) {
            holder.recentView.setVisibility(View.VISIBLE);
        } else {
            holder.recentView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a row's views and the two listeners. It is its own click listener for both the delete
     * icon and the whole row.
     */
    static class HistoryAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView nicknameView;
        TextView loginTimeView;
        ImageView deleteView;
        TextView recentView;
        ItemDeleteListener deleteListener;
        ItemClickListener clickListener;

        HistoryAccountViewHolder(@NonNull View itemView, ItemClickListener clickListener, ItemDeleteListener itemDeleteListener) {
            super(itemView);
            // The icon view is looked up only on the i18n flavor, matching the flavor check in
            // onBindViewHolder.
            if (FlavorUtilKt.isI18nFlavor()) {
                iconView = itemView.findViewById(R.id.img_icon);
            }
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            loginTimeView = itemView.findViewById(R.id.tv_last_login_time);
            deleteView = itemView.findViewById(R.id.img_delete_account);
            recentView = itemView.findViewById(R.id.tv_recently);

            this.deleteListener = itemDeleteListener;
            this.clickListener = clickListener;
            // One listener serves both views; onClick tells them apart by view id.
            deleteView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The delete listener is null-checked, but the click listener is called directly, so
            // callers must supply one.
            if (v.getId() == R.id.img_delete_account) {
                if (deleteListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing; the value is passed on unchanged.
                    deleteListener.onItemDelete(getAdapterPosition());
                }
            } else {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
