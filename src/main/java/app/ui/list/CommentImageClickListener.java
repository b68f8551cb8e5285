package app.ui.list;

import android.view.View;

/**
 * Passes a comment's image URL to the adapter's callback.
 */
public class CommentImageClickListener implements View.OnClickListener {

    public final CommentAdapter adapter;

    public final String imageUrl;

    public CommentImageClickListener(CommentAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, not when the listener was made.
        adapter.callback.onClickCommentImage(imageUrl);
    }
}
