package com.galmeto.base.bean.event;

/**
 * 通用的EventBus事件，message区分事件类型，model携带数据
 */
public class MessageEvent {

    private String message;
    private Object model;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
