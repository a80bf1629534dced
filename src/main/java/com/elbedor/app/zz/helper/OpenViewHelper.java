/*
 * Turns a string map into navigation. It starts the detail screen named by the map's target entry,
 * passing a numeric id parsed from the matching key. The boolean result reports whether the target
 * was recognised and no exception occurred.
 */
package com.elbedor.app.zz.helper;

import android.content.Context;

import com.elbedor.app.zz.activity.article.ArticleDetailActivity;
import com.elbedor.app.zz.activity.leader.LeaderDetailActivity;
import com.elbedor.app.zz.activity.leader.TeamDetailActivity;
import com.elbedor.app.zz.activity.play.PlayerActivity;
import com.elbedor.app.zz.activity.topic.TopicDetailActivity;

import java.util.Map;

public class OpenViewHelper {

    public static boolean openView(Context activity, Map<String, String> map) {
        // Stays true for any known target, even when its id key is absent and nothing is started.
        // An unknown target, a null map or a missing target key sets it false.
        boolean opened = true;
        try {
            if (map != null && map.containsKey("target")) {
                String target = map.get("target");
                // A null target value makes the switch throw, and the catch below turns that into
                // false.
                switch (target) {
                    case "articleDetail":
                        if (map.containsKey("articleId")) {
                            // Example: target articleDetail with articleId "42" starts the article
                            // screen with 42 and returns true. With articleId "abc", parseInt
                            // throws NumberFormatException, which is caught below and gives false.
                            ArticleDetailActivity.startActivity(activity, Integer.parseInt(map.get("articleId")));
                        }
                        break;
                    case "leaderDetail":
                        if (map.containsKey("leaderId")) {
                            LeaderDetailActivity.startActivity(activity, Integer.parseInt(map.get("leaderId")));
                        }
                        break;
                    // Interview targets open the article detail screen, using interviewId as the
                    // article id.
                    case "interviewDetail":
                        if (map.containsKey("interviewId")) {
                            ArticleDetailActivity.startActivity(activity, Integer.parseInt(map.get("interviewId")));
                        }
                        break;
                    case "teamDetail":
                        if (map.containsKey("teamId")) {
                            TeamDetailActivity.startActivity(activity, Integer.parseInt(map.get("teamId")));
                        }
                        break;
                    case "topicDetail":
                        if (map.containsKey("topicId")) {
                            TopicDetailActivity.startActivity(activity, Integer.parseInt(map.get("topicId")));
                        }
                        break;
                    case "liveDetail":
                        if (map.containsKey("liveId")) {
                            PlayerActivity.startActivity(activity, Integer.parseInt(map.get("liveId")));
                        }
                        break;
                    default:
                        opened = false;
                        break;
                }
            } else {
                opened = false;
            }
        } catch (Exception ex) {
            opened = false;
        }
        return opened;
    }
}
