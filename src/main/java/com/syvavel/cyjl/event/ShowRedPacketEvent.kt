package com.syvavel.cyjl.event

/** The new-user red packet is not taken yet: show it. */
class ShowRedPacketEvent
