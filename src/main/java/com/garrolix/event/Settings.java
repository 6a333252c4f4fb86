package com.garrolix.event;

/**
 * 设置页数据
 */
public class Settings {

}
