// Stand-in for cn.bmob.v3.BmobObject (Bmob cloud SDK): the base class of cloud rows.
package cn.bmob.v3;

import java.io.Serializable;

public class BmobObject implements Serializable {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
