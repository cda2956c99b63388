package org.torbevo.social.model;

/**
 * The signed-in third-party account: the open id the server logs in with.
 */
public class SocialAccountInfo {
    public int platform;
    public String openid;
}
