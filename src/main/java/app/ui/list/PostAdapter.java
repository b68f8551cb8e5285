/*
 * Shows a list of posts, each row with a category icon, a title, a comment count and a short time.
 * The icon is loaded with Glide from a URL built from the post's category id. Tapping a row goes
 * through PostClickListener, which reads the Context back from this adapter to open the post.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;

import com.bumptech.glide.Glide;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    public Context context;
    public List<Post> posts;

    public PostAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }


    @Override
    public PostAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.post_item_list, parent, false);

        return new PostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PostAdapter.PostViewHolder holder, int position) {
        Post post = posts.get(position);

        // The icon path ends in the category id. For example, cateid 5 gives ".../cateicon/5.png".
        String url = "http://new.deals.example/zb_users/theme/deals_theme/image/cateicon/" + post.getCateid() + ".png";

        // 加载 icon
        Glide.with(context).load(url).centerInside().fitCenter().into(holder.icon);

        holder.title.setText(post.getTitle());
        // Appending "" turns the count into a String, so the CharSequence form of setText is used.
        // Without it, setText(int) would treat the count as a resource id and look it up.
        holder.commentCount.setText(post.getComments() + "");
        holder.time.setText(post.getShorttime());

        // The listener holds the Post from this bind, so a recycled row opens the post it
        // currently shows.
        holder.itemView.setOnClickListener(new PostClickListener(this, post));
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }


    public static class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView commentCount;

        public PostViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            time = itemView.findViewById(R.id.tvTime);
            commentCount = itemView.findViewById(R.id.tvCommentCount);
        }
    }


}
