/*
 * RecyclerView adapter that shows login methods as rows with an icon and a name, built from a copy
 * of the given LoginMethodItem list. A row click stores the adapter position in onClickItem, sets
 * authClick, and then passes the view and position to that item's onClickAction. Callers read both
 * values back through the getters. The compactLayout flag is fixed at construction. Without it,
 * each new row gets a 40dp icon with 15dp side margins and a 14dp gap above the name.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import account.base.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginMethodAdapter extends RecyclerView.Adapter<LoginMethodAdapter.LoginMethodViewHolder> {
    /**
     * Filled by addAll in the constructor, so adding to or removing from the caller's list later
     * does not change the rows shown.
     */
    private List<LoginMethodItem> items = new ArrayList<>();
    /**
     * Position of the last clicked row; stays -1 until a row is clicked.
     */
    private int onClickItem = -1;
    /**
     * Any row click sets this to true; it goes back to false only through setAuthClick.
     */
    private boolean authClick;

    private boolean compactLayout;

    public LoginMethodAdapter(List<LoginMethodItem> list,boolean compactLayout){
        items.addAll(list);
        this.compactLayout = compactLayout;
    }



    public int getOnClickItem() {
        return onClickItem;
    }

    public boolean isAuthClick(){
        return authClick;
    }

    public void setOnClickItem(int onClickItem) {
       this.onClickItem = onClickItem;
    }
    public void setAuthClick(boolean authClick) {
       this.authClick = authClick;
    }

    @NonNull
    @Override
    public LoginMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_method,parent,false);
        return new LoginMethodViewHolder(view,compactLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginMethodViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LoginMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final Context context;
        private final ImageView icon;
        private final TextView name;
        private LoginMethodItem item;

        public LoginMethodViewHolder(@NonNull View itemView,boolean compactLayout) {
            super(itemView);
            context = itemView.getContext();
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            // In the non-compact layout, the icon and name must sit in a LinearLayout, because
            // their layout params are cast to LinearLayout.LayoutParams.
            if(!compactLayout){
                setViewLayoutParams(icon, DensityUtils.dpToPx(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 40.0F), DensityUtils.dpToPx(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 40.0F));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) name.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dpToPx(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 14.0F), 0, 0);
                name.setLayoutParams(layoutParams);
            }
            itemView.setOnClickListener(this);
        }

        public void bind(LoginMethodItem item) {
            // getIcon supplies a drawable resource id, which is resolved through the row's own
            // context.
            icon.setImageDrawable(context.getResources().getDrawable(item.getIcon()));
            name.setText(item.getName());
            // The bound item is kept so that onClick can call its action.
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's data is
            // pending removal, and that value is stored and passed on as is.
            int position = getAdapterPosition();
            setOnClickItem(position);
            // The explicit outer reference reaches the adapter's setter, as the unqualified
            // setOnClickItem call above does.
            LoginMethodAdapter.this.setAuthClick(true);
            item.onClickAction(view,position);
        }
    }

    /**
     * Sets a view in a LinearLayout to the given pixel size with 15dp left and right margins. If
     * the size already matches, it does nothing and leaves the margins as they are.
     */
    public static void setViewLayoutParams(View icon, int with, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        if (layoutParams.height != height || layoutParams.width != with) {
            layoutParams.width = with;
            layoutParams.height = height;
            layoutParams.setMargins(DensityUtils.dpToPx(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 15.0F), 0, DensityUtils.dpToPx(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 15.0F), 0);
            icon.setLayoutParams(layoutParams);
        }
    }
}
