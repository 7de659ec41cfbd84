package com.garvarex.saul.mundomanga.lib;

/**
 * The app's one event bus, backed by greenrobot's default bus: models post on it and presenters
 * receive through their @Subscribe methods while registered.
 */
public class GreenRobotEventBus implements EventBus {

    private static final GreenRobotEventBus INSTANCE = new GreenRobotEventBus();

    private final org.greenrobot.eventbus.EventBus eventBus;

    private GreenRobotEventBus() {
        this.eventBus = org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static GreenRobotEventBus getInstance() {
        return INSTANCE;
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }
}
