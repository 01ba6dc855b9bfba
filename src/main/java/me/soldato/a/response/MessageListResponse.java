package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Message;

/**
 * Messages sit two levels deep: "message" holds an object whose "data" array holds the Message
 * entries.
 */
public class MessageListResponse extends BaseResponse {

    @SerializedName("message")
    MessageData messageData;

    public MessageData getMessageData() {
        return messageData;
    }

    public class MessageData {

        @SerializedName("data")
        List<Message> data;

        public List<Message> getData() {
            return data;
        }
    }
}
