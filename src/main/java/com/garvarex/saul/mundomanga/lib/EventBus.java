/*
 * Publish-subscribe contract: subscribers register, unregister, and events are posted.
 */
package com.garvarex.saul.mundomanga.lib;

public interface EventBus {
    void register(Object subscriber);
    void unregister(Object subscriber);
    void post(Object event);
}
