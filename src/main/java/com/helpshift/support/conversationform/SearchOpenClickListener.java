/*
 * Switches the SupportFragment header into search mode. The search field appears and takes focus,
 * the title, search header and navigation buttons hide, the collapse button shows, and the
 * keyboard opens on the field.
 */
package com.helpshift.support.conversationform;

import android.view.View;

import com.helpshift.support.util.KeyboardUtils;

class SearchOpenClickListener implements View.OnClickListener {

    final SupportFragment fragment;

    SearchOpenClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEditText.setVisibility(View.VISIBLE);
        fragment.titleView.setVisibility(View.GONE);
        fragment.searchHeaderView.setVisibility(View.GONE);
        fragment.searchEditText.requestFocus();
        // Turns off search in the controller while the field is open.
        fragment.searchController.setSearchEnabled(false);
        fragment.navigationButtons.setVisibility(View.GONE);
        fragment.collapseButton.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(fragment.activityContext, fragment.searchEditText);
        fragment.searchController.setSearchEnabled(false);
    }
}
