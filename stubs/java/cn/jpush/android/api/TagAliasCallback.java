// Stand-in for the JPush push service SDK (cn.jpush.android.api), which no registry serves:
// the answer to an alias or tag change.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
