/*
 * Turns a chapter range into group start numbers: it steps through the range's integer part by a
 * size picked from the last chapter, then pins the exact first and last numbers at the ends.
 */
package com.garvarex.saul.mundomanga.lib

object ChaptersNumbersSpliter {

    fun getChapterNumbers(firstChapterNumber: Double, lastChapterNumber: Double): ArrayList<Double>{
        val intIterator = howManyChaptersPerGroup(lastChapterNumber)

        var listOfChapters = arrayListOf<Double>()

        // Example: 1.0 to 45.0 steps by 10 through 1, 11, 21, 31, 41. 41 is skipped because 35 is
        // not above it, so the result is [1.0, 11.0, 21.0, 31.0, 45.0].
        for (i in firstChapterNumber.toInt() until lastChapterNumber.toInt() step intIterator) {

           //Se omiten los inicios a menos de 10 capitulos del ultimo, que se agrega al final con listOfChapters.add(lastChapterNumber)
           if (lastChapterNumber - 10 > i) {
               listOfChapters.add(i.toDouble())
           }
        }

        if (listOfChapters.size == 0){
            listOfChapters.add(firstChapterNumber)
        }else{
            listOfChapters[0] = firstChapterNumber
        }

        listOfChapters.add(lastChapterNumber)

        return listOfChapters
    }

    /**
     * Values below 0 or above 5000 fall to the else branch and also get a step of 10.
     */
    private fun howManyChaptersPerGroup(lastChapterNumber: Double) = run {
        when (lastChapterNumber.toInt()) {
            in 0..50 -> 10
            in 51..100 -> 20
            in 101..200 -> 30
            in 201..300 -> 40
            in 301..5000 -> 50
            else -> 10
        }
    }


}
