/*
 * Supplies the list row that holds an add-account button for a MultiType adapter whose items are
 * Strings. The binder inflates the row and passes its listener into each view holder. The holder
 * registers itself on the button and reports each click with the row's adapter position, so no
 * per-item binding is needed.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import com.drakeet.multitype.ItemViewBinder;

public class AddAccountViewBinder extends ItemViewBinder<String, AddAccountViewBinder.AddAccountViewHolder>{
    private ItemClickListener listener;
    private Activity activity;
    /**
     * With this constructor activity stays null.
     */
    public AddAccountViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    public AddAccountViewBinder(ItemClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AddAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View v = layoutInflater.inflate(R.layout.item_add_new_account, viewGroup, false);
        return new AddAccountViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull AddAccountViewHolder addAccountViewHolder, @NonNull String item) {
        // clicks are handled by the view holder itself
    }


    /**
     * The holder is wired once, at creation, so a recycled row keeps the same listener.
     */
    static class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            Button addButton;
            ItemClickListener itemClickListener;

            /**
             * itemClickListener may be null, in which case clicks on the button do nothing.
             */
            AddAccountViewHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
                super(itemView);
                addButton = itemView.findViewById(R.id.btn_add_new);
                this.itemClickListener = itemClickListener;
                addButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before layout, and that value is passed on unchanged.
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
}
