/*
 * Callback with one method that receives a boolean through isShow.
 */
package com.galmeto.base.bridge;

public interface ShowMessageInterface {
    void isShow(boolean isShow);
}
