/*
 * Holds one entry of the message list. Gson fills meta, createTime and body from the response, and
 * getContent turns the meta text into a Content object whose act and sender parts callers read, as
 * CommentTest does for the sender name and activity id. Content is built in getContent on first
 * use and kept in the content field, so a later call reuses the first successful parse.
 */
package me.soldato.a.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One message entry. msg_meta holds a JSON string that is parsed into Content only when it is
 * asked for.
 */
public class Message {

    @SerializedName("msg_meta") String meta;
    @SerializedName("create_time") Date createTime;
    @SerializedName("msg_body") String body;


    /**
     * Cache for getContent; null until meta has been parsed.
     */
    Content content;

    public String getMeta() {
        return meta;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getBody() {
        return body;
    }

    /**
     * Parses meta on the first call and caches the result. If meta is null, fromJson returns null,
     * so the parse repeats on every call.
     */
    public Content getContent() {
        if (content == null) {
            // A plain Gson is enough here because Content and its parts hold only strings, no
            // dates.
            Gson gson = new GsonBuilder()
                    .create();
            // Example: meta {"act":{"id":"101"},"sender":{"name":"bob"}} gives act id "101" and
            // sender name "bob"; an object missing from meta leaves its getter returning null.
            content = gson.fromJson(getMeta(), Content.class);
        }

        return content;
    }



    /**
     * Shape of the msg_meta JSON: an "act" object with id and name, and a "sender" object with
     * name and avatar.
     */
    public class Content {

        @SerializedName("act")
        Act act;

        @SerializedName("sender")
        Sender sender;

        public Act getAct() {
            return act;
        }

        public Sender getSender() {
            return sender;
        }

        public class Sender {

            @SerializedName("name")
            String name;
            @SerializedName("avatar")
            String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public class Act {

            @SerializedName("id")
            String id;
            @SerializedName("name")
            String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

}
