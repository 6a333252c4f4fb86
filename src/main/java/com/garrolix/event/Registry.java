package com.garrolix.event;

/**
 * 注册信息
 */
public class Registry {

}
