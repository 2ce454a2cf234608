/*
 * Holds one message with content, creation time, id and title, all kept as strings under
 * capitalized field names.
 */
package com.valrelio.wawaji.model.bean;

public class Message {

    private String Content;
    /**
     * CreateAt is a string, so ordering messages by time needs it parsed first.
     */
    private String CreateAt;
    private String MessageId;
    private String Title;

    public String getContent() {
        return Content;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getMessageId() {
        return MessageId;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setCreateAt(String CreateAt) {
        this.CreateAt = CreateAt;
    }

    public void setMessageId(String MessageId) {
        this.MessageId = MessageId;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
