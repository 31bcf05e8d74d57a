package com.bytedance.ttgame.rocketapi.contact;

import androidx.annotation.Keep;

import com.bytedance.melbevia.rocketapi.contact.ContactUserInfo;

import java.util.List;

/** The players that the contact list recommends. */
@Keep
public class ContactUserResponse {
    public int code;
    public String message;
    public List<ContactUserInfo> data;
}
