/*
 * Reports a menu tap to the adapter's callback as the adapter's style plus the row position
 * captured when the row was bound.
 */
package app.ui.list;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener{

    public final int position;

    public final MenuAdapter adapter;

    public MenuItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onMenuItemClick(adapter.style, position);
    }

}
