/*
 * initShareMenu stores the text that later shares use. showMenuPopup inflates the share menu with
 * one button per target. Either button closes the menu and builds a webpage message whose title
 * and description are the stored text, then sends it through the WeChat SDK. When the send is
 * refused, a toast is shown instead.
 */
package com.syvavel.cyjl.wxapi

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The share menu: sends the text and Config.PATH.SHARE_URL to a WeChat friend or to moments. */
object WxMain {
    const val APP_ID = "YOUR_WX_APP_ID"
    /**
     * Shared by every caller; the last initShareMenu call wins, and the text is null until one is
     * made.
     */
    private var text: String? = null

    fun initShareMenu(activity: Activity?, text: String?) {
        this.text = text
    }

    fun showMenuPopup(activity: Activity?, anchor: View) {
        val view = LayoutInflater.from(activity).inflate(R.layout.share_menu, null)
        // Created focusable, so the popup receives key events while it is open.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.share_session).setOnClickListener {
            // The menu is dismissed before sending, so it closes even when the send fails.
            popup.dismiss()
            share(activity!!, SendMessageToWX.Req.WXSceneSession)
        }
        view.findViewById<View>(R.id.share_timeline).setOnClickListener {
            popup.dismiss()
            share(activity!!, SendMessageToWX.Req.WXSceneTimeline)
        }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun share(activity: Activity, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(Config.PATH.SHARE_URL))
        message.title = text
        message.description = text
        val req = SendMessageToWX.Req()
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        // sendReq returns false when the request cannot be delivered, which is how a missing
        // WeChat app reaches this toast.
        if (!WXAPIFactory.createWXAPI(activity, APP_ID).sendReq(req)) {
            ToastUtils.showToast(activity, "未安装微信")
        }
    }
}
