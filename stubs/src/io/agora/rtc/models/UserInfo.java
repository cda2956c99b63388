// Stand-in for the Agora RTC SDK (not served): a user's numeric id and account name.
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
