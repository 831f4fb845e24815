/*
 * Builds game request content from four strings and shows it in the given dialog.
 */
package com.sellerex.titan;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

class FacebookGameRequestTask implements Runnable
{
    final NativeFacebookManager manager;
    final String message;
    final String title;
    final String data;
    final String recipient;
    final GameRequestDialog dialog;

    FacebookGameRequestTask(NativeFacebookManager manager, String message, String title, String data, String recipient, GameRequestDialog dialog)
    {
        this.manager = manager;
        this.message = message;
        this.title = title;
        this.data = data;
        this.recipient = recipient;
        this.dialog = dialog;
    }

    public void run()
    {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();

        // Each field is set only when its string is non-empty, so an empty string leaves that
        // field at the builder's default. A null string throws NullPointerException at isEmpty.
        if (!message.isEmpty())
        {
            builder.setMessage(message);
        }
        if (!title.isEmpty())
        {
            builder.setTitle(title);
        }
        if (!data.isEmpty())
        {
            builder.setData(data);
        }
        if (!recipient.isEmpty())
        {
            builder.setTo(recipient);
        }
        GameRequestContent content = builder.build();
        // show runs even when all four strings are empty, with content built only from defaults.
        dialog.show(content);
    }
}
