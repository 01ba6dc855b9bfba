package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Message2;

/**
 * Messages sit two levels deep: "message" holds an object whose "data" array holds the Message2
 * entries.
 */
public class MessageListResponse extends BaseResponse {

    @SerializedName("message")
    MessageData message2;

    public MessageData getMessage2() {
        return message2;
    }

    public class MessageData {

        @SerializedName("data")
        List<Message2> data;

        public List<Message2> getData() {
            return data;
        }
    }
}
