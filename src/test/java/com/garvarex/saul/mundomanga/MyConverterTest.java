/*
 * Checks that doubleToStringNoZeroDecimals drops a zero fraction, so 12.0 becomes "12", and keeps
 * any other fraction, so 12.5 stays "12.5" and 0.5 stays "0.5".
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.lib.MyConverter;

import org.junit.Test;

/** MyConverter: chapter numbers as the cards show them. */
public class MyConverterTest extends AppTestBase {

    @Test
    public void zeroDecimalsAreDroppedAndOtherDigitsKept() {
        assertEquals("12", MyConverter.doubleToStringNoZeroDecimals(12.0));
        assertEquals("100", MyConverter.doubleToStringNoZeroDecimals(100.0));
        assertEquals("12.5", MyConverter.doubleToStringNoZeroDecimals(12.5));
        assertEquals("0.5", MyConverter.doubleToStringNoZeroDecimals(0.5));
    }
}
