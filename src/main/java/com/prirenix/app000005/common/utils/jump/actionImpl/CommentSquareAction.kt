/*
 * Starts CommentSquareActivity with no extras and returns true; the schema query is not read.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.common.utils.jump.BaseAction
import com.prirenix.app000005.find.CommentSquareActivity

class CommentSquareAction : BaseAction() {
    override fun execute(context: Context, schema: Schema, bundle: Bundle): Boolean {
        super.execute(context, schema, bundle)
        val intent = Intent(context, CommentSquareActivity::class.java)
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP finishes the
        // activities above an existing CommentSquareActivity in that task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        return true
    }
}
