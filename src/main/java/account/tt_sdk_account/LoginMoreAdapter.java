/*
 * RecyclerView adapter that lists extra login platforms as text rows, each styled by platform.
 * Like LoginMethodAdapter, it copies the given items. A row click stores the position in
 * onClickItem and sets authClick before calling the item's onClickAction.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMoreAdapter extends RecyclerView.Adapter<LoginMoreAdapter.LoginMoreViewHolder> {
    /**
     * Own list filled in the constructor, so changes to the caller's list later do not reach the
     * adapter.
     */
    private List<LoginMethodItem> items = new ArrayList<>();
    /**
     * Last clicked position; -1 until the first click.
     */
    private int onClickItem = -1;
    private boolean authClick;

    public LoginMoreAdapter(List<LoginMethodItem> list){
        items.addAll(list);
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
    public LoginMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_more,parent,false);
        return new LoginMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginMoreViewHolder holder, int position) {
        // Only the last row gets setBottom(0) on its background layout. With 3 items, that is
        // position 2.
        if (position == items.size() - 1) {
            holder.background.setBottom(0);
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LoginMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final Context context;
        private final TextView nameView;
        private LinearLayout background;
        private LoginMethodItem item;

        public LoginMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.ll_bg);
            itemView.setOnClickListener(this);
        }

        public void bind(LoginMethodItem item) {
            nameView.setText(item.getName());
            // The background drawable and text color depend on the item's platform. A platform
            // that is not listed here keeps the holder's previous look, which can be another
            // item's if the holder was recycled.
            switch (item.getPlatform()) {
                // Vk, Line, Facebook and Twitter use white text; Kakao and Google use their own
                // color resources.
                case Vk:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_vk_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Line:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_lien_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Kakao:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_kakao_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.gsdk_account_kakao_color));
                    break;
                case Facebook:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_facebook_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Google:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_google_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.gsdk_account_google_color));
                    break;
                case Twitter:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_twitter_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The position, which can be -1 during removal, is stored and flagged before the
            // item's action runs.
            int position = getAdapterPosition();
            setOnClickItem(position);
            LoginMoreAdapter.this.setAuthClick(true);
            item.onClickAction(view,position);
        }
    }


}
