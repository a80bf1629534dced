/*
 * Maps a leader type code to a display label and to a background drawable, with codes 1 to 4 each
 * getting their own pair. Both methods start from the code-1 value, so any other code, such as 0
 * or 5, falls through its switch and gets the same label and background as code 1.
 */
package com.elbedor.app.zz.activity.leader.util;

import com.elbedor.app.aphone.cn.directseller.R;

public class LeaderType {

    public static String getType(int type) {
        String result = "企业家";
        switch (type) {
            case 1:
                result = "企业家";
                break;
            case 2:
                result = "经理人";
                break;
            case 3:
                result = "系统领导";
                break;
            case 4:
                result = "经销商";
                break;
        }
        return result;
    }

    public static int getBackground(int type) {
        int id = R.drawable.bg_leader_yellow;
        switch (type) {
            case 1:
                id = R.drawable.bg_leader_yellow;
                break;
            case 2:
                id = R.drawable.bg_leader_red;
                break;
            case 3:
                id = R.drawable.bg_leader_green;
                break;
            case 4:
                id = R.drawable.bg_leader_blue;
                break;
        }
        return id;
    }

}
