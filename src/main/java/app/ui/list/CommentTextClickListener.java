package app.ui.list;

import android.view.View;

/**
 * Passes a comment's text to the adapter's callback.
 */
public class CommentTextClickListener implements View.OnClickListener {

    public final CommentAdapter adapter;

    public final String text;

    public CommentTextClickListener(CommentAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so replacing adapter.callback also affects rows
        // already bound.
        adapter.callback.onClickCommentText(text);
    }

}
