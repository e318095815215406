package com.syvavel.cyjl.event

/** A 成语填空 answer posted: server status, result 1 right / 0 wrong, gold rewarded. */
class SjdtAnswerEvent(val status: Int, val result: Int, val reward: Int)
