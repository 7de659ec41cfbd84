/*
 * Mutable holder of four request fields, each defaulting to empty, zero or false.
 */
package com.garvarex.saul.mundomanga.lib.entities

class ChapterRetryRequestData {
	var mangaId: String = ""
	var chapterNumber: Double = 0.0
	var upperChapters: Boolean = false
	var requestNextChapters: Boolean = false
}
