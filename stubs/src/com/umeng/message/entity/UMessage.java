// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK, served by no registry here): a
// pushed message; custom is its custom-action payload.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
}
