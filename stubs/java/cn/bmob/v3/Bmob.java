// Stand-in for cn.bmob.v3.Bmob (Bmob cloud SDK), whose native library can't load on a JVM:
// only the member the app calls. Queries go to the Bmob stand-in host (see BmobQuery), so there is
// nothing to set up.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    public static void initialize(Context context, String appKey) {
    }
}
