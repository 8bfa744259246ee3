/*
 * Opens ReceiveRedPacketActivity with the redPacketId and redPacketToken query values, which are
 * renamed to the redpacket_id and redpacket_token extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.common.utils.jump.BaseAction
import com.prirenix.app000005.find.ReceiveRedPacketActivity

class RedPacketAction : BaseAction() {
    /**
     * The parameters are declared nullable, but a null context or schema throws before anything is
     * started, because both are dereferenced.
     */
    override fun execute(context: Context?, schema: Schema?, bundle: Bundle?): Boolean {
        super.execute(context, schema, bundle)
        val intent = Intent(context, ReceiveRedPacketActivity::class.java)
        intent.putExtra("redpacket_id", schema!!.getQueryPart("redPacketId"))
        // A missing or empty token is stored as an empty string, so the redpacket_token extra is
        // always present.
        if (!TextUtils.isEmpty(schema.getQueryPart("redPacketToken")))
            intent.putExtra("redpacket_token", schema.getQueryPart("redPacketToken"))
        else intent.putExtra("redpacket_token", "")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context!!.startActivity(intent)
        return true
    }
}
