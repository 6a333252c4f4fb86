package com.garrolix.event;

/**
 * 标签数据
 */
public class Tag {

}
