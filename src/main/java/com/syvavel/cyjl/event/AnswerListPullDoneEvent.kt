package com.syvavel.cyjl.event

/** The answer record list finished loading (Config.RESP status), ending the pull. */
class AnswerListPullDoneEvent(val status: Int)
