package com.syvavel.cyjl.event

/** The questions (or the 成语接龙 combo) are ready. */
class SjdtLoadQuestionEvent(val status: Int)
