/*
 * Checks the four page checks of CompareChapters on pages built by page. Each test has one passing
 * page, then pages that fail by starting at the wrong chapter, by having a gap, or by missing the
 * last updated chapter. Each also has a passing page that holds a fractional chapter equal to the
 * last updated one.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvarex.saul.mundomanga.lib.CompareChapters;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The checks a cached page of ten chapters (highest first) must pass before it is shown. */
public class CompareChaptersTest extends AppTestBase {
    private static final CompareChapters CHECK = CompareChapters.INSTANCE;

    /** The ten highest of the chapters high, high - 1, ..., with each of toggled removed if there, else added. */
    private static ArrayList<MangaChapterEntity> page(double high, double... toggled) {
        List<Double> numbers = new ArrayList<>();
        // Twelve candidates leave room, so the page is still ten long after one removal and the
        // cut. For example, high 20 gives 20 down to 9.
        for (int i = 0; i < 12; i++) numbers.add(high - i);
        for (double number : toggled) {
            // number is boxed to a Double, so this is remove(Object), not removal by index. A
            // number that is not in the list is added instead.
            if (!numbers.remove(number)) numbers.add(number);
        }
        Collections.sort(numbers, Collections.reverseOrder());
        ArrayList<MangaChapterEntity> page = new ArrayList<>();
        // Numbers past the tenth are cut, so a removal pulls the eleventh in: page(20, 15) is 20
        // to 16, then 14 to 11.
        for (double number : numbers.subList(0, 10)) page.add(new MangaChapterEntity("m1", number, 0));
        return page;
    }

    @Test
    public void upperChaptersStartAtMostOneAboveClimbWithoutGapsAndHoldTheLastUpdated() {
        // page(20) ends at 11, one above 10, while page(21) ends at 12. A last updated chapter of
        // 40, above the page, passes.
        assertTrue(CHECK.areUpperChaptersCorrect(10, page(20), 40));
        assertFalse(CHECK.areUpperChaptersCorrect(10, page(21), 40));
        assertFalse(CHECK.areUpperChaptersCorrect(10, page(20, 15), 40));
        // From 11, page(20, 14.5) is 20 to 15, then 14.5, then 14 to 12. Its lowest is one above
        // 11, and the fractional 14.5 is not a gap.
        assertTrue(CHECK.areUpperChaptersCorrect(11, page(20, 14.5), 14.5));
        // 15.5 lies inside the page's range but is not on it, so the page fails.
        assertFalse(CHECK.areUpperChaptersCorrect(10, page(20), 15.5));
    }

    @Test
    public void lowerChaptersStartAtMostOneBelowDescendWithoutGapsAndHoldTheLastUpdated() {
        // Below 21, page(20) starts one below and passes; page(19) starts two below and fails.
        assertTrue(CHECK.areLowerChaptersCorrect(21, page(20), 40));
        assertFalse(CHECK.areLowerChaptersCorrect(21, page(19), 40));
        assertFalse(CHECK.areLowerChaptersCorrect(21, page(20, 15), 40));
        assertTrue(CHECK.areLowerChaptersCorrect(21, page(20, 15.5), 15.5));
        assertFalse(CHECK.areLowerChaptersCorrect(21, page(20), 15.5));
    }

    @Test
    public void theLastGroupStartsAtTheLastChapterWithoutGapsAndHoldsTheLastUpdated() {
        assertTrue(CHECK.isLastGroupCorrect(25, page(25), 25));
        assertFalse(CHECK.isLastGroupCorrect(25, page(24), 25));
        assertFalse(CHECK.isLastGroupCorrect(25, page(25, 20), 25));
        assertTrue(CHECK.isLastGroupCorrect(25, page(25, 20.5), 20.5));
        assertFalse(CHECK.isLastGroupCorrect(25, page(25), 20.5));
    }

    @Test
    public void chaptersAtStartAtTheAskedChapterWithoutGapsAndHoldTheLastUpdated() {
        assertTrue(CHECK.areChaptersAtCorrect(11, page(20), 40));
        assertFalse(CHECK.areChaptersAtCorrect(11, page(21), 40));
        // page(21, 15) still reaches 11 because the removal pulls in 11, so only its gap at 15
        // fails it.
        assertFalse(CHECK.areChaptersAtCorrect(11, page(21, 15), 40));
        // page(19, 16.5) is 19, 18, 17, 16.5, then 16 to 11, so it starts at the asked chapter 11.
        assertTrue(CHECK.areChaptersAtCorrect(11, page(19, 16.5), 16.5));
        assertFalse(CHECK.areChaptersAtCorrect(11, page(20), 16.5));
    }
}
