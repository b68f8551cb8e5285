/*
 * Shows a list of comments in a RecyclerView, each row as either linked text or an image loaded
 * with Glide, chosen by the comment's type. onCreateViewHolder inflates a row, and
 * CommentViewHolder looks up its four views once. onBindViewHolder then fills those views for each
 * position. A tap on the text or the image is sent to the CommentCallback in the callback field,
 * which CommentTextClickListener and CommentImageClickListener read back from this adapter.
 */
package app.ui.list;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Comment;
import com.app.raine.tangping.callback.CommentCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    public List<Comment> comments;
    public Context context;

    public CommentCallback callback;

    public CommentAdapter(List<Comment> comments, Context context, CommentCallback callback) {
        this.comments = comments;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);

        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Every row gets the same fixed user name and an empty time, because no field of the
        // Comment is used for them.
        holder.username.setText("躺平线报猿");
        holder.time.setText("");

        String type = comments.get(position).getType();
        String comment = comments.get(position).getRaw();

        Log.d("CommentAdapter", "onBindViewHolder() called with: type = [" + type + "], comment = [" + comment + "]");

        // Only the types "text" and "img" are handled. For any other type, the holder's views keep
        // whatever the last bind of that recycled holder set.
        if (type.equals("text")) {
            comment = comment.replaceAll("http", "\nhttp");
            holder.content.setAutoLinkMask(Linkify.ALL);
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setText(comment);
            holder.content.setOnClickListener(new CommentTextClickListener(this, comment));

            // Both visibilities are set in each branch because holders are recycled. A holder that
            // last showed an image may now hold a text comment.
            holder.content.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        } else if (type.equals("img")) {
            // adjustViewBounds makes the ImageView keep the image's aspect ratio, and the
            // SIZE_ORIGINAL override loads the image at its own pixel size. The placeholder shows
            // while the image loads, and the system delete icon shows if loading fails.
            holder.image.setAdjustViewBounds(true);

            Glide.with(context)
                    .load(comment)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(android.R.drawable.ic_menu_delete)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(holder.image);

            holder.image.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);

            // The listener holds this row's URL from bind time, so a tap reports the image the row
            // was showing.
            holder.image.setOnClickListener(new CommentImageClickListener(this, comment));
        }

    }


    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * The views are looked up once when the holder is created and reused on every later bind.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView username;

        public TextView time;

        public TextView content;

        public ImageView image;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            username = itemView.findViewById(R.id.tv_username);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_comment);
            image = itemView.findViewById(R.id.iv_comment);
        }
    }
}
