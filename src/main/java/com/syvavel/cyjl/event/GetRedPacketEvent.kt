package com.syvavel.cyjl.event

/** The new-user red packet was granted with this much gold. */
class GetRedPacketEvent(val reward: Int)
