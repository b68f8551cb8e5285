/*
 * Fills nine settings rows, each an included layout, with a title from the setting_items array and
 * an icon, matched to ids by index. Each row gets a click listener that holds the titles and its
 * own index, and the logout button gets its own listener.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.raine.tangping.R;

import app.ui.listener.LogoutClickListener;
import app.ui.listener.ItemToastClickListener;

public class PersonalInfoActivity extends AppCompatActivity {


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_info);
    // Must hold at least nine entries, because the loop indexes it in step with ids.
    String[] settingItems = getResources().getStringArray(R.array.setting_items);
    int[] ids = {R.id.btn_orders, R.id.btn_account, R.id.btn_coupons, R.id.btn_security, R.id.btn_family, R.id.btn_report, R.id.btn_help, R.id.btn_share, R.id.btn_about};
    int i = 0;
    // Kept parallel to ids by position; the same drawable is used for all nine rows.
    int[] icons = {
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp,
    };
    for (int id : ids) {
      View item = findViewById(id);
      // Looking up within item lets every included item reuse the same tv_title and iv_icon ids.
      TextView title = item.findViewById(R.id.tv_title);
      ImageView icon = item.findViewById(R.id.iv_icon);
      title.setText(settingItems[i]);
      icon.setImageResource(icons[i]);
      // The listener gets the whole title array plus this row's index, not just one title.
      item.setOnClickListener(new ItemToastClickListener(this,settingItems,i));
      i++;
    }
    findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
  }
}
