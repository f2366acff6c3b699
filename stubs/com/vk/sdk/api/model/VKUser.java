// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api.model;

public class VKUser {
    public int id;
    public String photo_100;
}
