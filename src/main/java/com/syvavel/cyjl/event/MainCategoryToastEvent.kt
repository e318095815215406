package com.syvavel.cyjl.event

/** A message for the home page to toast. */
class MainCategoryToastEvent(val msg: String)
