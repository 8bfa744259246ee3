/*
 * Claims a cash packet by sending the packet_id and pieces_id query values through HttpRequest.
 * Once a ReaderRedPacketObject arrives in success, it opens GetCashPacketDialogActivity with both
 * ids and the parsed object. The method returns true right after sending, before any response has
 * come back.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prirenix.app000005.active.GetCashPacketDialogActivity
import com.prirenix.app000005.active.bean.ReaderRedPacketObject
import com.prirenix.app000005.common.http.HttpRequest
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.common.utils.jump.BaseAction
import platform.http.responsehandler.JsonResponseHandler

class GetCashPacketAction : BaseAction() {
    override fun execute(context: Context, schema: Schema, bundle: Bundle): Boolean {
        super.execute(context, schema, bundle)
        // Missing ids become empty strings, so the request map never holds null values.
        val packetId=schema.getQueryPart("packet_id")?:""
        val piecesId= schema.getQueryPart("pieces_id")?:""
        val map= HashMap<String,String>()
        map["packet_id"]=packetId
        map["pieces_id"]=piecesId
        val req = HttpRequest("")
        req.send(map,object: JsonResponseHandler<ReaderRedPacketObject>(){
            // The dialog is opened only from this callback, which runs after the request succeeds;
            // no other callback is overridden here.
            override fun success(data: ReaderRedPacketObject) {
                val intent = Intent(context, GetCashPacketDialogActivity::class.java)
                intent.putExtra("packet_id", packetId)
                intent.putExtra("pieces_id", piecesId)
                intent.putExtra("data", data)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        })
        return true
    }
}
