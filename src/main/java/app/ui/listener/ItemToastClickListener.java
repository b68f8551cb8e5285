/*
 * Shows a toast naming one entry of a string array. The index is fixed at construction, and the
 * entry is read from the array at click time.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.PersonalInfoActivity;

public final class ItemToastClickListener implements View.OnClickListener {
  public final PersonalInfoActivity activity;
  public final String[] items;
  public final int index;

  public ItemToastClickListener(PersonalInfoActivity activity,String[] items,int index) {
    this.activity = activity;
    this.items = items;
    this.index = index;
  }

  @Override
  public final void onClick(View v) {
    // The index must lie within the array, or the click throws.
    Toast.makeText(activity,  "点击了：" + items[index], Toast.LENGTH_SHORT).show();
  }
}
