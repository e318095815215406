package com.syvavel.cyjl.event

/** The answer record page loaded for the first time (Config.RESP status). */
class AnswerViewFirstLoadedEvent(val status: Int)
