/*
 * Routing provider exposing four string getters: getTX, getTL, getTB and getTF.
 */
package com.galmeto.base.bridge;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITSProvider extends IProvider{

    String getTX();

    String getTL();

    String getTB();

    String getTF();

}
