/*
 * Shows a list of strings as tappable menu rows. Each row's click listener captures the row's
 * position and sends it back through the OnMenuItemClickCallback, together with this adapter's
 * style value. The style lets one callback tell apart the menus built with different styles.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.callback.OnMenuItemClickCallback;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public Context context;

    public List<String> items;

    /**
     * Not used for layout. It is passed unchanged to the callback with each click.
     */
    public int style;

    public OnMenuItemClickCallback callback;

    public MenuAdapter(Context context, List<String> items, int style, OnMenuItemClickCallback callback) {
        this.context = context;
        this.items = items;
        this.style = style;
        this.callback = callback;
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.custom_simple_list_item_1, parent, false);


        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        holder.label.setText(this.items.get(position));

        // A new listener is made on every bind with the position being bound, so recycled rows
        // always report their current position.
        holder.itemView.setOnClickListener(new MenuItemClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public MenuViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.tv_menu);
        }
    }
}
