/*
 * Opens ComicReaderActivity for the novel_id in the schema. A starting order number is added only
 * when the query provides one.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.prirenix.app000005.comic.ComicReaderActivity
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.common.utils.jump.BaseAction

class ReadComicAction : BaseAction(){
    override fun execute(context: Context, schema: Schema, bundle: Bundle): Boolean {
        super.execute(context, schema, bundle)
        val intent = Intent()
        intent.putExtra("NOVEL_ID", schema.getQueryPart("novel_id"))
        // An absent or empty order_num leaves EXTRA_ORDER_NUM out of the intent. A value such as
        // "3" is passed as the Int 3, while non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num")))
            intent.putExtra(ComicReaderActivity.EXTRA_ORDER_NUM, schema.getQueryPart("order_num")!!.toInt())
        intent.setClass(context, ComicReaderActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        return true
    }

}
