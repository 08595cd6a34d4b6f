// Stand-in for AndPermission's Action (not the real library).
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
