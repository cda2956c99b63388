/*
 * Names the two ways a login page can work: by password or by verification code.
 */
package com.melrimex.en.app.account.support;

public enum LoginPageMode {

    PASSWORD , CODE

}
