/*
 * Opens AuthorActivity for the author_id and personal_id taken from the schema query, then returns
 * true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.common.utils.jump.BaseAction
import com.prirenix.app000005.personalcenter.AuthorActivity

/**
 * Description: 作者信息页
 */

class AuthorAction : BaseAction() {
    override fun execute(context: Context, schema: Schema, bundle: Bundle): Boolean {
        super.execute(context, schema, bundle)
        // No intent flags are set, so the launch uses default behavior. Either id is passed as
        // null when the query lacks it.
        val intent = Intent()
        intent.setClass(context, AuthorActivity::class.java)
        intent.putExtra("author_id", schema.getQueryPart("author_id"))
        intent.putExtra("personal_id", schema.getQueryPart("personal_id"))
        context.startActivity(intent)
        return true
    }

}
