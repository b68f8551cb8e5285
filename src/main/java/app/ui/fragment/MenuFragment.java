/*
 * Shows one of two menus, chosen by the style integer in the arguments: style 0 reads
 * menu_items_tools and any other value reads menu_items_mine. MenuAdapter draws the rows and
 * reports each tap back through onMenuItemClick with the style and row position. That pair indexes
 * TARGETS to pick the activity to start. Create the fragment through newInstance so that the style
 * argument exists before onCreateView runs.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PersonalInfoActivity;
import com.app.raine.tangping.activity.PostListActivity;
import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.activity.TabTestActivity;
import com.app.raine.tangping.activity.VideoConverterActivity;
import com.app.raine.tangping.callback.OnMenuItemClickCallback;

import app.ui.list.MenuAdapter;

import java.util.Arrays;

/**
 * A menu page: style 0 lists the tools, style 1 the user's own screens; a tap opens the row's screen.
 */
public class MenuFragment extends Fragment implements OnMenuItemClickCallback {
  /** The screen of each row, by style then position. */
  private static final Class<?>[][] TARGETS = {
    {TabTestActivity.class, SearchPostsActivity.class, VideoConverterActivity.class, PostListActivity.class},
    {StartPostsActivity.class, PersonalInfoActivity.class}
  };
  public RecyclerView recyclerView;

  /**
   * Keeping style in the arguments bundle lets it survive when the system recreates the fragment.
   */
  public static MenuFragment newInstance(int style) {
    MenuFragment fragment = new MenuFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("style", style);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_menu, container, false);
    // requireArguments throws IllegalStateException when the fragment was built without
    // newInstance, because no arguments were set.
    int style = requireArguments().getInt("style");
    String[] items = getResources().getStringArray(style == 0 ? R.array.menu_items_tools : R.array.menu_items_mine);
    recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(new MenuAdapter(getContext(), Arrays.asList(items), style, this));
    return view;
  }

  /**
   * A style other than 0 or 1, or a position past the end of its TARGETS row, throws
   * ArrayIndexOutOfBoundsException. The order and length of each string array therefore have to
   * line up with its TARGETS row.
   */
  @Override
  public void onMenuItemClick(int style, int position) {
    // PostListActivity gets no cateid: all posts.
    startActivity(new Intent(getContext(), TARGETS[style][position]));
  }
}
