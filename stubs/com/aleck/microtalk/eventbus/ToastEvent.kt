// Stand-in (stubs/) for MicroTalk's ToastEvent: an EventBus event carrying a toast text.
package com.aleck.microtalk.eventbus

class ToastEvent(val message: String)
