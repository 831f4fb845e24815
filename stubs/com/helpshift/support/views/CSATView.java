// Stand-in for the support SDK's views (the satisfaction survey in the conversation's footer: a
// star rating and a feedback text, sent with the button), which no registry serves.
package com.helpshift.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class CSATView extends LinearLayout {
    public interface CSATListener {
        void onRated(int rating, String feedback);
    }

    private final RatingBar ratingBar;
    private final EditText feedback;
    private CSATListener listener;

    public CSATView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        feedback = new EditText(context);
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            if (listener != null && ratingBar.getRating() > 0) {
                listener.onRated((int) ratingBar.getRating(), feedback.getText().toString());
            }
        });
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(feedback, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCSATListener(CSATListener listener) {
        this.listener = listener;
    }
}
