// Stand-in for com.taobao.sophix.listener.PatchLoadStatusListener (Aliyun Sophix hot-fix SDK,
// served by no registry here): told how a patch query or load ended.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
