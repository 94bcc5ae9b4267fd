/*
 * Rx error consumer that posts the throwable's message to a view model's message stream, which the
 * base screens show as a toast. When built without a view model, it drops errors.
 */
package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import io.reactivex.functions.Consumer;

public class ToastConsumer implements Consumer<Throwable> {

    private BaseViewModel viewModel;

    public ToastConsumer() {

    }

    public ToastConsumer(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (viewModel != null) {
            viewModel.getMessage().postValue(throwable.getMessage());
        }
    }
}
