/*
 * Contract for starting a manga load; results come back as events.
 */
package com.garvarex.saul.mundomanga.homefragment;

public interface HomeModelI {
    void requestMangas();
}
