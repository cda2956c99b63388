// Stand-in for the Tencent QQ connect SDK (not served): only the type the app names. QQ sign-in
// itself refuses (see org.torbevo.social.SocialCenter).
package com.tencent.connect;

public class UserInfo {
}
