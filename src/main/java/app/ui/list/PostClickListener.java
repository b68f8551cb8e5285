/*
 * Opens NativeViewActivity for the tapped post, passing the Post as an intent extra and starting
 * the activity from the adapter's Context.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;
import com.app.raine.tangping.bean.Post;

public final class PostClickListener implements View.OnClickListener {

    public final PostAdapter adapter;

    public final Post post;

    public PostClickListener(PostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        Intent intent = new Intent();
        // The Post goes under this key, so the receiving activity must read it with the same key.
        // Passing an object like this needs Post to be Parcelable or Serializable.
        intent.putExtra("INTENT_EXTRA_NAME_POST", post);
        intent.setClass(context, NativeViewActivity.class);
        context.startActivity(intent);
    }


}
