package app.ui.fragment;

import com.app.raine.tangping.bean.HotPostTab;

/**
 * A PostListFragment whose category comes from the HotPostTab under "hot_post_tab".
 */
public class HotPostFragment extends PostListFragment {
  @Override
  protected String getCateid() {
    HotPostTab tab = (HotPostTab) requireArguments().getSerializable("hot_post_tab");
    return tab.getCateid();
  }
}
