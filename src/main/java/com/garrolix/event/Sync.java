package com.garrolix.event;

/**
 * 同步数据
 */
public class Sync {

}
