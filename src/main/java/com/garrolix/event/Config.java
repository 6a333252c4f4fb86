package com.garrolix.event;

/**
 * 数据字典
 */
public class Config {

}
