package com.garrolix.event;

/**
 * 标记点数据
 */
public class Marker {

}
