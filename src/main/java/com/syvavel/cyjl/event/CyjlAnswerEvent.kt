package com.syvavel.cyjl.event

/**
 * A 成语接龙 round answered: server status, result 1 right / 0 wrong, gold rewarded,
 * state 1 finished / 0 timed out.
 */
class CyjlAnswerEvent(val status: Int, val result: Int, val reward: Int, val state: Int)
