/*
 * Shows a short toast for the outcome of a Facebook game request dialog: sent, cancelled or
 * network error.
 */
package com.sellerex.titan;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.share.widget.GameRequestDialog;

class FacebookGameRequestCallback implements FacebookCallback
{
    final NativeFacebookManager manager;

    FacebookGameRequestCallback(NativeFacebookManager manager)
    {
        this.manager = manager;
    }

    public void onSuccess(Object result)
    {
        // The cast expects a GameRequestDialog.Result; any other type throws ClassCastException.
        GameRequestDialog.Result requestResult = (GameRequestDialog.Result) result;
        String requestId = requestResult.getRequestId();
        // A success result without a request id shows no toast.
        if (requestId != null)
        {
            Toast.makeText(manager.app.getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCancel()
    {
        Toast.makeText(manager.app.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
    }

    public void onError(FacebookException error)
    {
        // A cancellation reported as an error shows the same "Request cancelled" text as onCancel.
        // Every other error is shown as "Network Error".
        if (error instanceof FacebookOperationCanceledException)
        {
            Toast.makeText(manager.app.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(manager.app.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        }
    }
}
