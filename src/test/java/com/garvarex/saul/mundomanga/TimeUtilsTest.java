package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/** TimeUtils: the "new" badge (a chapter of the last day), the hour test and the day of month. */
public class TimeUtilsTest extends AppTestBase {

    @Test
    public void aChapterIsNewForOneDayAndAnHourPassesAfter3600Seconds() {
        long now = Screens.now();
        assertTrue(TimeUtils.isANewChapter(now - 86400 + 60));
        assertFalse(TimeUtils.isANewChapter(now - 86400 - 60));
        assertTrue(TimeUtils.isOneHourPassed(now - 3600 - 60));
        assertFalse(TimeUtils.isOneHourPassed(now - 3600 + 60));
        // 1765900000 s is 2025-12-16 15:46:40 UTC
        assertEquals(16, TimeUtils.getDayOfMonth(Calendar.getInstance(TimeZone.getTimeZone("UTC")), 1765900000000L));
    }
}
