/*
 * Shows a short toast for the outcome of a Facebook share: posted, cancelled or error.
 */
package com.sellerex.titan;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.share.Sharer;

class FacebookShareCallback implements FacebookCallback
{
    final NativeFacebookManager manager;

    FacebookShareCallback(NativeFacebookManager manager)
    {
        this.manager = manager;
    }

    public void onSuccess(Object result)
    {
        Sharer.Result shareResult = (Sharer.Result) result;
        String postId = shareResult.getPostId();
        // A success result without a post id shows no toast.
        if (postId != null)
        {
            // This toast uses the manager's app as context, while the other toasts use its
            // application context.
            Toast.makeText(manager.app, "Posted story", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCancel()
    {
        Toast.makeText(manager.app.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
    }

    public void onError(FacebookException error)
    {
        // A cancellation delivered as an error shows the same "Publish cancelled" text as
        // onCancel. Every other error shows "Error posting story".
        if (error instanceof FacebookOperationCanceledException)
        {
            Toast.makeText(manager.app.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(manager.app.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
        }
    }
}
