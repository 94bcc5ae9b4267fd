/*
 * Routing provider for the conversation list: it registers a ShowMessageInterface listener,
 * refreshes messages and builds the list Fragment.
 */
package com.galmeto.base.bridge;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IConversationProvider extends IProvider {

    void setMessageListener(ShowMessageInterface showMessageInterface);

    void refreshMessage();

    Fragment requestConverListFragment(String levelTextColor);
}
