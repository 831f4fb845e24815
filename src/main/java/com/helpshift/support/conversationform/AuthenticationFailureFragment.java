/*
 * Shows a fixed authentication-failure screen. onCreateView inflates its layout, and onViewCreated
 * tints the info icon to the theme's primary text colour before handing the view to the
 * superclass. onResume sets the toolbar title again each time the fragment returns to the
 * foreground.
 */
package com.helpshift.support.conversationform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.helpshift.R;
import com.helpshift.support.fragments.BaseSupportFragment;
import com.helpshift.util.DensityUtils;

public class AuthenticationFailureFragment extends BaseSupportFragment {

    public static AuthenticationFailureFragment newInstance() {
        return new AuthenticationFailureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__authentication_failure_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView infoIcon = view.findViewById(R.id.info_icon);
        DensityUtils.tintDrawable(getContext(), infoIcon.getDrawable(), android.R.attr.textColorPrimary);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.hs__conversation_header));
    }

    /**
     * Always answers true, and is final so subclasses cannot change the answer.
     */
    @Override
    public final boolean handlesBackPress() {
        return true;
    }
}
