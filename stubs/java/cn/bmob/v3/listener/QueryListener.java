// Stand-in for cn.bmob.v3.listener.QueryListener (Bmob cloud SDK): the callback of a single-object query.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T object, BmobException e);
}
