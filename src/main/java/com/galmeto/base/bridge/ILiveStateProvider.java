/*
 * Routing provider that returns getCurrentLiverId as a string.
 */
package com.galmeto.base.bridge;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILiveStateProvider extends IProvider{
    String getCurrentLiverId();
}
