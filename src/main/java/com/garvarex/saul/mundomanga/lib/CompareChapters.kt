/*
 * Checks a fetched list of chapter entities against the requested chapter and the last updated
 * chapter number. Every public check follows one pattern. First, if the last updated chapter is
 * near the requested one and inside the list's span, it must appear exactly in the list. Next, the
 * list's starting entry is compared with the requested number. Then each neighbouring pair may not
 * jump by more than about one chapter. The upper and "at" checks reverse a copy before comparing,
 * while the lower and last-group checks read the list from index 0 as given.
 */
package com.garvarex.saul.mundomanga.lib

import android.util.Log
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity

object CompareChapters {

    private const val TAG = "MyFirestoreHelper"

    fun areUpperChaptersCorrect(
            chapterNumber: Double,
            chaptersArray: ArrayList<MangaChapterEntity>,
            lastUpdatedChapterNumber: Double): Boolean {

        Log.d(TAG, "${chapterNumber} < ${lastUpdatedChapterNumber} && ${lastUpdatedChapterNumber} <= ${chapterNumber + 11}")

        // The window runs from just above chapterNumber up to 11 above it, e.g. 20.0 checks last
        // updated values above 20.0 up to 31.0.
        if (chapterNumber < lastUpdatedChapterNumber && lastUpdatedChapterNumber <= chapterNumber + 11) {
            if (!isLastUpdatedChapterCorrect(
                            chaptersArray,
                            lastUpdatedChapterNumber
                    )) {
                return false
            }
        }

        // The list is copied before reversing so the caller's order is unchanged. After reversal,
        // index 0 holds the entry that was last.
        val chapters = ArrayList(chaptersArray)

        chapters.reverse()

        //el primer capitulo de la lista invertida no debe pasar del capitulo consultado + 1
        if (!isChapterCorrect(chapterNumber, chapters[0].chapterNumber)) {
            Log.d(TAG, "Error: It should be higher than ${chapterNumber} rather than ${chapters[0].chapterNumber}")
            return false;
        }

        return areHigherChaptersCorrect(chapterNumber, chapters)

    }

    fun areLowerChaptersCorrect(
            chapterNumber: Double,
            chaptersArray: ArrayList<MangaChapterEntity>,
            lastUpdatedChapterNumber: Double): Boolean {

        Log.d(TAG, "${chapterNumber} > ${lastUpdatedChapterNumber} && ${lastUpdatedChapterNumber} >= ${chapterNumber - 11}")

        // The window runs 11 below, e.g. 30.0 checks last updated values from 19.0 up to but not
        // including 30.0.
        if (chapterNumber > lastUpdatedChapterNumber && lastUpdatedChapterNumber >= chapterNumber - 11) {
            if (!isLastUpdatedChapterCorrect(
                            chaptersArray,
                            lastUpdatedChapterNumber
                    )) {
                return false
            }
        }

        //el primer capitulo no debe bajar del capitulo consultado - 1
        if (!isLowerThan(chaptersArray[0].chapterNumber, chapterNumber)) {
            Log.d(TAG, "Error: It should be lower than ${chapterNumber} rather than ${chaptersArray[0].chapterNumber}")
            return false;
        }

        return areBelowChaptersCorrect(chapterNumber, chaptersArray)

    }


    fun isLastGroupCorrect(
            chapterNumber: Double,
            chaptersArray: ArrayList<MangaChapterEntity>,
            lastUpdatedChapterNumber: Double): Boolean {

        Log.d(TAG, "${chapterNumber} >= ${lastUpdatedChapterNumber} && ${lastUpdatedChapterNumber} >= ${chapterNumber - 10}")

        // This window reaches only 10 below and includes chapterNumber itself, unlike the strict
        // 11-below window of areLowerChaptersCorrect.
        if (chapterNumber >= lastUpdatedChapterNumber && lastUpdatedChapterNumber >= chapterNumber - 10) {
            if (!isLastUpdatedChapterCorrect(
                            chaptersArray,
                            lastUpdatedChapterNumber
                    )) {
                return false
            }
        }

        //el primer capitulo debe ser igual al capitulo consultado
        if (chapterNumber != chaptersArray[0].chapterNumber) {
            Log.d(TAG, "Error: It should be equal to ${chapterNumber} rather than ${chaptersArray[0].chapterNumber}")
            return false;
        }

        return areBelowChaptersCorrect(chapterNumber, chaptersArray)

    }


    fun areChaptersAtCorrect(chapterNumber: Double, chaptersArray: ArrayList<MangaChapterEntity>, lastUpdatedChapterNumber: Double): Boolean {

        Log.d(TAG, "${chapterNumber} <= ${lastUpdatedChapterNumber} && ${lastUpdatedChapterNumber} <= ${chapterNumber + 10}")

        //Comprobamos que el ultimo capitulo actualizado exista
        if (chapterNumber <= lastUpdatedChapterNumber && lastUpdatedChapterNumber <= chapterNumber + 10) {
            if (!isLastUpdatedChapterCorrect(
                            chaptersArray,
                            lastUpdatedChapterNumber
                    )) {
                return false
            }
        }

        val chapters = ArrayList(chaptersArray)

        chapters.reverse()

        //el primer capitulo de la lista invertida debe ser igual al capitulo consultado
        if (chapterNumber != chapters[0].chapterNumber) {
            Log.d(TAG, "Error: It should be equal to ${chapterNumber} rather than ${chapters[0].chapterNumber}")
            return false;
        }

        return areHigherChaptersCorrect(chapterNumber, chapters)

    }

    /**
     * Public form of the upper bound test, with the arguments swapped so the new number is tested
     * against the requested one.
     */
    fun isChapterCorrect(chapterNumber: Double, newChapterNumner: Double): Boolean {
        return isHigherThan(newChapterNumner, chapterNumber)
    }

    /**
     * Returns false only when the last updated chapter lies inside the list's span and no entry
     * matches it exactly. Outside that span it always passes.
     */
    private fun isLastUpdatedChapterCorrect(chaptersArray: ArrayList<MangaChapterEntity>, lastUpdatedChapterNumber: Double): Boolean {

        //Caso de que el LastUpdatedChapter quede entre el capitulo 9 y el 0 de la lista
        if (shouldContainLastUpdatedChapter(chaptersArray, lastUpdatedChapterNumber)) {
            Log.d(TAG, "Ii should contain lastUpdatedChapter: ${lastUpdatedChapterNumber}")

            if (!(containsChapter(lastUpdatedChapterNumber, chaptersArray))) {
                return false
            }
        }

        return true
    }

    /**
     * Reads indices 9 and 0, so the list needs at least ten entries or the lookup throws
     * IndexOutOfBoundsException. The span test only holds a value when index 9 is not above index
     * 0.
     */
    private fun shouldContainLastUpdatedChapter(chaptersArray: ArrayList<MangaChapterEntity>, lastUpdatedChapterNumber: Double) = chaptersArray[9].chapterNumber <= lastUpdatedChapterNumber && lastUpdatedChapterNumber <= chaptersArray[0].chapterNumber


    private fun areHigherChaptersCorrect(chapterNumber: Double, newChapters: ArrayList<MangaChapterEntity>): Boolean {

        // Only indices 0 through 9 are compared, so entries past the tenth are never checked.
        for (i in 1..9) {
            if (!isHigherThan(newChapters[i].chapterNumber, newChapters[i - 1].chapterNumber)) {//El actual no debe pasar del anterior + 1
                Log.d(TAG, "Error: It should be higher than ${chapterNumber} rather than ${newChapters[i].chapterNumber}")
                return false
            }
        }

        return true
    }

    private fun areBelowChaptersCorrect(chapterNumber: Double, chaptersArray: ArrayList<MangaChapterEntity>): Boolean {

        for (i in 1..9) {
            if (!isLowerThan(chaptersArray[i].chapterNumber, chaptersArray[i - 1].chapterNumber)) {//El actual no debe bajar del anterior - 1
                Log.d(TAG, "Error: It should be lower than ${chapterNumber} rather than ${chaptersArray[i].chapterNumber}")
                return false
            }

        }

        return true
    }

    /**
     * Passes when currentVal is at most the truncated previous value plus one. For example,
     * previous 5.5 gives 6, so 6.0 passes and 6.5 fails. toInt truncates toward zero.
     */
    private fun isHigherThan(currentVal: Double, previousVal: Double): Boolean {
        val nextValue = previousVal.toInt() + 1

        Log.d(TAG, "${currentVal} <= ${nextValue}")

        return currentVal <= nextValue
    }

    /**
     * The downward counterpart: previous 5.5 gives 4, so 4.0 passes and 3.5 fails.
     */
    private fun isLowerThan(currentValue: Double, previousVal: Double): Boolean {
        val nextValue = previousVal.toInt() - 1

        Log.d(TAG, "${currentValue} >= ${nextValue}")

        return currentValue >= nextValue
    }

    /**
     * Uses exact Double equality, so 10.5 matches only an entry stored as exactly 10.5.
     */
    private fun containsChapter(lastUpdatedChapterNumber: Double, chaptersArray: ArrayList<MangaChapterEntity>): Boolean {
        for (entity in chaptersArray) {
            if (entity.chapterNumber == lastUpdatedChapterNumber) {
                Log.d(TAG, "Contains lastUpdatedChapterNumber: ${lastUpdatedChapterNumber}")
                return true
            }
        }

        Log.d(TAG, "NOT Contains lastUpdatedChapterNumber: ${lastUpdatedChapterNumber}")

        return false
    }
}
