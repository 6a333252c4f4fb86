package com.garrolix.event;

/**
 * Options数据
 */
public class Options {

}
