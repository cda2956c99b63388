package com.melrimex.en.model;

/**
 * IM未读消息提示
 */
public class ImUnReadMsg {

}
