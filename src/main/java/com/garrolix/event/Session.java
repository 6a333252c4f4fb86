package com.garrolix.event;

/**
 * 会话数据
 */
public class Session {

}
