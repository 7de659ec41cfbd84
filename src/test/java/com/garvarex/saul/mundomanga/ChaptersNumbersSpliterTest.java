/*
 * Checks getChapterNumbers on pairs of first and last chapters. The expected lists show the step:
 * 10 up to a last chapter of 50, then 20 at 51, 30 at 120, 40 at 241 and 50 at 351. A later start
 * ten or fewer below the last is dropped, and the last closes each list.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.lib.ChaptersNumbersSpliter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The chapter-range chips: group starts by a step that grows with the last chapter, then the last. */
public class ChaptersNumbersSpliterTest extends AppTestBase {

    private static List<Double> split(double first, double last) {
        return ChaptersNumbersSpliter.INSTANCE.getChapterNumbers(first, last);
    }

    @Test
    public void startsWithinTenOfTheLastAreDroppedAndTheLastEnds() {
        assertEquals(Arrays.asList(1.0, 11.0, 21.0, 31.0, 45.0), split(1, 45));
        // 11 is exactly ten below 21, so it is dropped.
        assertEquals(Arrays.asList(1.0, 21.0), split(1, 21));
        // The first chapter stays even when it is within ten of the last.
        assertEquals(Arrays.asList(3.0, 8.0), split(3, 8));
    }

    @Test
    public void theStepGrowsWithTheLastChapterAndAFractionalFirstIsKept() {
        assertEquals(Arrays.asList(1.0, 11.0, 21.0, 31.0, 50.0), split(1, 50));
        assertEquals(Arrays.asList(1.0, 21.0, 51.0), split(1, 51));
        // The fractional first is kept, while the later starts are the whole numbers 30, 60 and
        // 90.
        assertEquals(Arrays.asList(0.5, 30.0, 60.0, 90.0, 120.0), split(0.5, 120));
        assertEquals(Arrays.asList(1.0, 41.0, 81.0, 121.0, 161.0, 201.0, 241.0), split(1, 241));
        assertEquals(Arrays.asList(1.0, 51.0, 101.0, 151.0, 201.0, 251.0, 301.0, 351.0), split(1, 351));
    }
}
