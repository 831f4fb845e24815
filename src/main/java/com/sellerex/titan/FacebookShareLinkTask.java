/*
 * Builds link share content from four strings and shows it in the given share dialog.
 */
package com.sellerex.titan;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

class FacebookShareLinkTask implements Runnable
{
    final NativeFacebookManager manager;
    final String title;
    final String description;
    final String url;
    final String imageUrl;
    final ShareDialog dialog;

    FacebookShareLinkTask(NativeFacebookManager manager, String title, String description, String url, String imageUrl, ShareDialog dialog)
    {
        this.manager = manager;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.dialog = dialog;
    }

    public void run()
    {
        // When the dialog cannot show link content, nothing is built or shown, and nothing is
        // reported back.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

            // Each field is set only for a non-empty string; a null string throws
            // NullPointerException at isEmpty.
            if (!title.isEmpty())
            {
                builder.setContentTitle(title);
            }
            if (!description.isEmpty())
            {
                builder.setContentDescription(description);
            }
            if (!url.isEmpty())
            {
                // Both URL strings go through Uri.parse, which accepts malformed input without
                // throwing.
                builder.setContentUrl(Uri.parse(url));
            }
            if (!imageUrl.isEmpty())
            {
                builder.setImageUrl(Uri.parse(imageUrl));
            }
            ShareLinkContent content = builder.build();
            dialog.show(content);
        }
    }
}
