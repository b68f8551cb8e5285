// Stand-in for the Bmob Android SDK's cn.bmob.v3.listener.CloudCodeListener.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CloudCodeListener {
  public abstract void done(Object result, BmobException e);
}
