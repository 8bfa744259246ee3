/*
 * Builds the table from link names to action objects once, when the class loads, and dispatches
 * links through it. route parses the link and looks up the action by the link's host part. It runs
 * the action only when the scheme is readerapp; empty links, other schemes and unknown names are
 * ignored without any signal.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AllCommentRewardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AuthorAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommentSquareAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.GetCashPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadAwardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadComicAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RedPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInComeAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInviteAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareRankAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the action that a link of the app's scheme names, e.g. readerapp://share_rank?type=1.
 */
public class PushRouter {

    public static final String SCHEME = "readerapp";

    /**
     * Only read after the static block fills it. One instance per action class is shared by every
     * route call.
     */
    private static final Map<String, BaseAction> ACTIONS = new HashMap<>();

    static {
        BaseAction[] actions = {new AllCommentRewardAction(), new AuthorAction(), new CommentSquareAction(),
                new GetCashPacketAction(), new ReadAwardAction(), new ReadComicAction(), new RedPacketAction(),
                new ShareInComeAction(), new ShareInviteAction(), new ShareRankAction()};
        for (BaseAction action : actions) {
            // AuthorAction is "author", ShareRankAction is "share_rank".
            String name = action.getClass().getSimpleName().replaceAll("Action$", "");
            // Inserts an underscore between each lowercase letter and the capital after it, then
            // lowercases the result: ShareInCome becomes share_in_come, and GetCashPacket becomes
            // get_cash_packet.
            ACTIONS.put(name.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(), action);
        }
    }

    public static void route(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Schema schema = new Schema(link);
        BaseAction action = ACTIONS.get(schema.getName());
        if (SCHEME.equals(schema.getScheme()) && action != null) {
            // Each run gets a fresh, empty Bundle, and the action's boolean result is ignored.
            action.execute(context, schema, new Bundle());
        }
    }
}
