/*
 * Presenter contract: attach or detach a view and expose the activity handler.
 */
package com.quararen.frame.mvp;

import com.quararen.frame.IActivityHandler;

public interface IBasePresenter<V extends IBaseView> {

    IActivityHandler getActivityHandler();

    void attachView(V view);

    void detachView();

}
